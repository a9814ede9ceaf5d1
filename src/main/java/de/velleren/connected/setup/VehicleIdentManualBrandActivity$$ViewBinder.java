/*
 * Binds the brand list RecyclerView of VehicleIdentManualBrandActivity with Butterknife, after the
 * base activity's views are bound, and clears the field again on unbind.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public class VehicleIdentManualBrandActivity$$ViewBinder<T extends VehicleIdentManualBrandActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleIdentManualBrandActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // This runs after super, so the base views are bound first. The required lookup fails if the
      // layout has no recycleViewBrandList view.
      target.recycleViewBrandList = finder.findRequiredViewAsType(source, R.id.recycleViewBrandList, "field 'recycleViewBrandList'", RecyclerView.class);
    }

    @Override public void unbind() {
      // The target is read into a local before the base unbind runs, so the field below can still
      // be nulled.
      T target = this.target;
      super.unbind();

      target.recycleViewBrandList = null;
    }
  }
}
