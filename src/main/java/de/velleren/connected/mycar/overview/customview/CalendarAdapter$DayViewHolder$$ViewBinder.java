/*
 * Puts the CalendarTextView with id calendarItem, found inside the given source, into a
 * DayViewHolder's textDay field, and returns an Unbinder that later clears that field. The lookup
 * happens right away in InnerUnbinder's constructor.
 */
package de.velleren.connected.mycar.overview.customview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CalendarAdapter$DayViewHolder$$ViewBinder<T extends CalendarAdapter.DayViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CalendarAdapter.DayViewHolder> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.textDay = finder.findRequiredViewAsType(source, R.id.calendarItem, "field 'textDay'", CalendarTextView.class);
      }

      @Override public final void unbind() {
        // unbind sets target to null at its end, so a second call fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textDay = null;

        target = null;
      }
    }
}
