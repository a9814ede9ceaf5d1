/*
 * Binds the activity's views for ButterKnife. The constructor runs the base binding, then looks up
 * the bottom hint, both recycler views and the toolbar right icon in the source and stores them in
 * the target's fields. It also routes clicks on that icon through a debouncing listener to
 * confirmChosenData. unbind calls the base unbind and then clears these fields and the click
 * listener.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ManualVehicleIdentActivity$$ViewBinder<T extends ManualVehicleIdentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ManualVehicleIdentActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The toolbar icon is kept here as well as in target.toolbarOk, so unbind can still detach the
     * listener after the target's field has been cleared.
     */
    private View toolbarRightIconView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      target.bottomHint = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_bottom_hint, "field 'bottomHint'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_recyclerview, "field 'recyclerView'", RecyclerView.class);
      target.recyclerViewAdac = finder.findRequiredViewAsType(source, R.id.activity_semi_auto_car_ident_recyclerview_adac, "field 'recyclerViewAdac'", RecyclerView.class);
      // findRequiredView is used instead of findRequiredViewAsType because the same view is needed
      // both as a ToolbarExtraView field and as the holder of the click listener.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarOk' and method 'confirmChosenData'");
      target.toolbarOk = (ToolbarExtraView) view;
      toolbarRightIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.confirmChosenData();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read into a local before super.unbind runs, so the fields below are cleared
      // on the same object whatever the base class does with its own reference.
      final T target = this.target;
      super.unbind();

      target.bottomHint = null;
      target.recyclerView = null;
      target.recyclerViewAdac = null;
      target.toolbarOk = null;

      toolbarRightIconView.setOnClickListener(null);
      toolbarRightIconView = null;
    }
  }
}
