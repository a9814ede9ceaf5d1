/*
 * Binds the five view fields of a TripRecordSpeedFragment, two circle views and three text views,
 * to their ids in a source, and clears them again later. bind creates an InnerUnbinder, whose
 * constructor performs every lookup and assigns the results into the fragment's package-private
 * fields. Its unbind method nulls the same fields and drops the target.
 */
package de.velleren.connected.livedashboard;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class TripRecordSpeedFragment$$ViewBinder<T extends de.velleren.connected.livedashboard.TripRecordSpeedFragment>
    implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbind, and is null afterwards.
   */
  protected static class InnerUnbinder<T extends de.velleren.connected.livedashboard.TripRecordSpeedFragment>
      implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed: a missing id or a view of another class fails the
      // binding, with the quoted field name in the error.
      target.circleSpeedView =
          finder.findRequiredViewAsType(source, R.id.liveDashboardCircleSpeedView, "field 'circleSpeedView'", CircleSpeedView.class);
      target.circleSpeedBackgroundView =
          finder.findRequiredViewAsType(source, R.id.circleSpeedBackgroundView, "field 'circleSpeedBackgroundView'",
              CircleSpeedBackgroundView.class);
      target.fragmentRecordSpeedTV = finder.findRequiredViewAsType(source, R.id.fragmentRecordSpeedTV, "field 'fragmentRecordSpeedTV'", TextView.class);
      target.liveDashboardMaxSpeed = finder.findRequiredViewAsType(source, R.id.liveDashboardMaxSpeed, "field 'liveDashboardMaxSpeed'", TextView.class);
      target.liveDashboardAverageSpeed =
          finder.findRequiredViewAsType(source, R.id.liveDashboardAverageSpeed, "field 'liveDashboardAverageSpeed'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.circleSpeedView = null;
      target.circleSpeedBackgroundView = null;
      target.fragmentRecordSpeedTV = null;
      target.liveDashboardMaxSpeed = null;
      target.liveDashboardAverageSpeed = null;

      this.target = null;
    }
  }
}
