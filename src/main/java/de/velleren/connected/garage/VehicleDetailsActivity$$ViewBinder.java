/*
 * Binds the vehicle details screen's views onto the activity after the base activity's own
 * bindings, wires the edit toolbar item to editCarClick, and undoes all of it in unbind. The
 * constructor runs the superclass binding first, then looks up each view by id as a required view.
 * unbind clears the base bindings, nulls every field this class set and detaches the click
 * listener.
 */
package de.velleren.connected.garage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class VehicleDetailsActivity$$ViewBinder<T extends VehicleDetailsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the InnerUnbinder constructor; the returned object is what later
    // releases the views.
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends VehicleDetailsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept only so that unbind can remove the click listener from the same view after the
         * target's field has been nulled.
         */
        private View toolbarEditView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // A required lookup fails if the layout lacks the view, and this text names the field
            // and the method in that error.
            View view = finder.findRequiredView(source, R.id.toolbarEdit, "field 'toolbarEdit' and method 'editCarClick'");
            target.toolbarEdit = (ToolbarExtraView) view;
            toolbarEditView = view;
            // The anonymous listener captures target, so the view holds a reference to the
            // activity until unbind removes the listener.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.editCarClick();
                }
            });
            target.carDetailsImage = finder.findRequiredViewAsType(source, R.id.carDetailsImage, "field 'carDetailsImage'", ImageView.class);
            target.carDetailsLeftColumn = finder.findRequiredViewAsType(source, R.id.carDetailsLeftColumn, "field 'carDetailsLeftColumn'", TextView.class);
            target.carDetailsRightColumn = finder.findRequiredViewAsType(source, R.id.carDetailsRightColumn, "field 'carDetailsRightColumn'", TextView.class);
            target.carDetailsName = finder.findRequiredViewAsType(source, R.id.carDetailsName, "field 'carDetailsName'", TextView.class);
            target.carDetailsNumberplate = finder.findRequiredViewAsType(source, R.id.carDetailsNumberplate, "field 'carDetailsNumberplate'", TextView.class);
            target.carDetailsTankVolumen = finder.findRequiredViewAsType(source, R.id.carDetailsTankVolumen, "field 'carDetailsTankVolumen'", TextView.class);
        }

        @Override
        public final void unbind() {
            VehicleDetailsActivity target = (VehicleDetailsActivity) this.target;
            super.unbind();
            target.toolbarEdit = null;
            target.carDetailsImage = null;
            target.carDetailsLeftColumn = null;
            target.carDetailsRightColumn = null;
            target.carDetailsName = null;
            target.carDetailsNumberplate = null;
            target.carDetailsTankVolumen = null;
            toolbarEditView.setOnClickListener(null);
            toolbarEditView = null;
        }
    }
}
