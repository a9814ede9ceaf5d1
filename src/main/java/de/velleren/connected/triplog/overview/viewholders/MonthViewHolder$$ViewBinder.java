/*
 * Looks up the six views a MonthViewHolder displays, including the progress circle and the month
 * root group, and clears them again. bind creates an InnerUnbinder whose constructor assigns each
 * field from source by id and type; unbind resets all six to null and drops its reference to the
 * holder.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;

public class MonthViewHolder$$ViewBinder<T extends MonthViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MonthViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is absent or the view is not of the given class; the quoted
      // field name identifies it in that error.
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TriplogProgressCircle.class);
      target.overviewRoot = finder.findRequiredViewAsType(source, R.id.monthOverviewRoot, "field 'overviewRoot'", ViewGroup.class);
      target.textTileMileage = finder.findRequiredViewAsType(source, R.id.textTileMileage, "field 'textTileMileage'", TextView.class);
      target.monthNameTextView = finder.findRequiredViewAsType(source, R.id.monthNameTextView, "field 'monthNameTextView'", TextView.class);
      target.priceTextView = finder.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
      target.timeTextView = finder.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    }

    @Override public final void unbind() {
      T target = this.target;
      // Unbinding twice throws here because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.progressBar = null;
      target.overviewRoot = null;
      target.textTileMileage = null;
      target.monthNameTextView = null;
      target.priceTextView = null;
      target.timeTextView = null;

      this.target = null;
    }
  }
}
