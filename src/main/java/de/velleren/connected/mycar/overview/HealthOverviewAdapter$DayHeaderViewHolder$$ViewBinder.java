/*
 * Connects the day and month TextViews of a HealthOverviewAdapter day header holder and later
 * releases them. bind builds an InnerUnbinder that looks both views up at once; unbind then nulls
 * them, and a second unbind throws.
 */
package de.velleren.connected.mycar.overview;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class HealthOverviewAdapter$DayHeaderViewHolder$$ViewBinder<T extends HealthOverviewAdapter.DayHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HealthOverviewAdapter.DayHeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with the quoted field name if the id is absent or the view is
      // not a TextView.
      target.dayView = finder.findRequiredViewAsType(source, R.id.car_health_day_header, "field 'dayView'", TextView.class);
      target.monthView = finder.findRequiredViewAsType(source, R.id.car_health_month_header, "field 'monthView'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dayView = null;
      target.monthView = null;

      this.target = null;
    }
  }
}
