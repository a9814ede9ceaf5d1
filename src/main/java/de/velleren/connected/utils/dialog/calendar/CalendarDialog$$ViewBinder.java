/*
 * Binds a CalendarDialog to its inflated calendar layout. Three text labels and the day grid go
 * into the target's fields, and four required views, the two buttons and the two month arrows, get
 * click listeners that call the target's handlers. The buttons and arrows get only listeners and
 * no fields, so the unbinder holds those views itself to detach the listeners in unbind. unbind
 * clears everything once and throws on a second call.
 */
package de.velleren.connected.utils.dialog.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CalendarDialog$$ViewBinder<T extends CalendarDialog> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CalendarDialog> implements Unbinder {
    private T target;

    private View viewButtonNegative;

    private View viewButtonPositive;

    private View viewArrowLeft;

    private View viewArrowRight;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.textCalendarDay = finder.findRequiredViewAsType(source, R.id.textCalendarDay, "field 'textCalendarDay'", TextView.class);
      target.textCalendarMonthYear = finder.findRequiredViewAsType(source, R.id.textCalendarMonthYear, "field 'textCalendarMonthYear'", TextView.class);
      target.textCalendarMonthYearSecond = finder.findRequiredViewAsType(source, R.id.textCalendarMonthYearSecond, "field 'textCalendarMonthYearSecond'", TextView.class);
      // The grid's id is list while the field is recyclerView, so the layout must keep that id for
      // the lookup to succeed.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
      // The button handlers take no View parameter, so the clicked view is not passed on; the
      // arrow handlers below do receive it.
      view = finder.findRequiredView(source, R.id.buttonNegative, "method 'clickNegative'");
      viewButtonNegative = view;
      // The debouncing listener drops a repeat click that arrives before the first has been
      // handled, so a double tap emits to the subscriber once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.clickNegative();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonPositive, "method 'clickPositive'");
      viewButtonPositive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.clickPositive();
        }
      });
      view = finder.findRequiredView(source, R.id.imageArrowLeft, "method 'clickPreviousMonth'");
      viewArrowLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.clickPreviousMonth(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.imageArrowRight, "method 'clickNextMonth'");
      viewArrowRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.clickNextMonth(clickedView);
        }
      });
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is cleared at the end of the first unbind, which makes a second call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textCalendarDay = null;
      target.textCalendarMonthYear = null;
      target.textCalendarMonthYearSecond = null;
      target.recyclerView = null;

      // Listeners are removed before the references are dropped, since each captures target and
      // would keep the dialog reachable from its views.
      viewButtonNegative.setOnClickListener(null);
      viewButtonNegative = null;
      viewButtonPositive.setOnClickListener(null);
      viewButtonPositive = null;
      viewArrowLeft.setOnClickListener(null);
      viewArrowLeft = null;
      viewArrowRight.setOnClickListener(null);
      viewArrowRight = null;

      this.target = null;
    }
  }
}
