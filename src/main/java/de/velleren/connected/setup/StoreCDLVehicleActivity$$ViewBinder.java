/*
 * Binds the activity's views for ButterKnife: once the base class has bound its own views, the
 * recycler field is filled from the layout and the toolbar's right icon calls the activity's save
 * method through a debouncing click listener. unbind releases the base bindings first, then clears
 * the recycler field and removes the click listener, so neither the activity nor the view stays
 * referenced.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class StoreCDLVehicleActivity$$ViewBinder<T extends StoreCDLVehicleActivity>
  extends BaseActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StoreCDLVehicleActivity>
      extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View view;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.recyclerDatum = finder.findRequiredViewAsType(source, R.id.recyclerDatum, "field 'recyclerDatum'", RecyclerView.class);
      // Kept in a field so unbind can detach the listener from this same view.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "method 'save'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {

          target.save();
        }
      });
    }

    @Override
    public final void unbind() {
      // Captured before super.unbind so the recycler field below can still be cleared through a
      // local reference.
      T target = this.target;
      super.unbind();

      target.recyclerDatum = null;
      view.setOnClickListener(null);
      view = null;
    }
  }
}
