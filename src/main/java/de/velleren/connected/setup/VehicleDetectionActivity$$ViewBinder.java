/*
 * Binds the view with id customProgressBar to the activity's progressBar after the base binder has
 * bound its own views, and on unbind clears that field after the base unbinder runs.
 */
package de.velleren.connected.setup;

import android.widget.ProgressBar;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class VehicleDetectionActivity$$ViewBinder<T extends VehicleDetectionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleDetectionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Binding fails if the layout has no such view; the quoted text names the field in that
      // failure.
      target.progressBar = finder.findRequiredViewAsType(source, R.id.customProgressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      target.progressBar = null;
    }
  }
}
