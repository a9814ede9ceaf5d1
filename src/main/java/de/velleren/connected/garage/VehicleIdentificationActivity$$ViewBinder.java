/*
 * Binds VehicleIdentificationActivity's header, view pager and toolbar icon fields to views looked
 * up by id through a Butterknife Finder, after the base activity binder has bound its own fields,
 * and nulls them again on unbind.
 */
package de.velleren.connected.garage;

import android.view.KeyEvent;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class VehicleIdentificationActivity$$ViewBinder<T extends VehicleIdentificationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleIdentificationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // Each lookup is required: findRequiredViewAsType fails if source has no view with that id
      // or the view is not of the given class, and the quoted field name goes into that error.
      target.mVehicleIdentHeader = finder.findRequiredViewAsType(source, R.id.addCarStepsRoot, "field 'mVehicleIdentHeader'", VehicleIdentHeader.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.carIdentificationViewPager, "field 'viewPager'", NoSwipeViewPager.class);
      target.toolbarOk = finder.findRequiredViewAsType(source, R.id.toolbarRightIcon, "field 'toolbarOk'", ToolbarExtraView.class);
    }

    /**
     * The base bindings are released first, and the local copy of target is then used to clear the
     * three fields.
     */
    @Override public final void unbind() {
      T target = this.target;
      super.unbind();

      target.mVehicleIdentHeader = null;
      target.viewPager = null;
      target.toolbarOk = null;
    }
  }
}
