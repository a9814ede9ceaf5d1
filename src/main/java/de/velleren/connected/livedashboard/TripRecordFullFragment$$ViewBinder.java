/*
 * Binds the seven view fields of a TripRecordFullFragment to the views with matching ids inside a
 * source, and clears them again later. bind hands the work to InnerUnbinder. Its constructor looks
 * up every view at once, and its unbind method sets the same fields back to null, so the fragment
 * keeps no views after unbinding.
 */
package de.velleren.connected.livedashboard;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class TripRecordFullFragment$$ViewBinder<T extends de.velleren.connected.livedashboard.TripRecordFullFragment> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target only until unbind runs; a null target marks that the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends de.velleren.connected.livedashboard.TripRecordFullFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a layout that lacks one of these ids, or has another
      // view class there, fails here; the quoted text names the field in that error.
      target.tripDuration = finder.findRequiredViewAsType(source, R.id.tripDuration, "field 'tripDuration'", TextView.class);
      target.tripDistance = finder.findRequiredViewAsType(source, R.id.tripDistance, "field 'tripDistance'", TextView.class);
      target.tripMaxSpeed = finder.findRequiredViewAsType(source, R.id.tripMaxSpeed, "field 'tripMaxSpeed'", TextView.class);
      target.tripAvgSpeed = finder.findRequiredViewAsType(source, R.id.tripAvgSpeed, "field 'tripAvgSpeed'", TextView.class);
      target.tripFuel = finder.findRequiredViewAsType(source, R.id.tripFuel, "field 'tripFuel'", TextView.class);
      target.tripAvgFuel = finder.findRequiredViewAsType(source, R.id.tripAvgFuel, "field 'tripAvgFuel'", TextView.class);
      target.refuelingLayout = finder.findRequiredViewAsType(source, R.id.refuelingLayout, "field 'refuelingLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call throws instead of running again on an already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tripDuration = null;
      target.tripDistance = null;
      target.tripMaxSpeed = null;
      target.tripAvgSpeed = null;
      target.tripFuel = null;
      target.tripAvgFuel = null;
      target.refuelingLayout = null;

      this.target = null;
    }
  }
}
