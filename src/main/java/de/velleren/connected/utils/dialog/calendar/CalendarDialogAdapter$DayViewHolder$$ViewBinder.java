/*
 * Connects a CalendarDialogAdapter.DayViewHolder to its row layout. bind hands the holder to an
 * InnerUnbinder, whose constructor looks up the day text and circle image by id and stores them in
 * the holder's fields, and whose unbind clears both fields again.
 */
package de.velleren.connected.utils.dialog.calendar;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CalendarDialogAdapter$DayViewHolder$$ViewBinder<T extends CalendarDialogAdapter.DayViewHolder>implements ViewBinder<T>{

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
    // The quoted field names appear in the error raised when a required view is missing or has the
    // wrong type.
    return new InnerUnbinder<>((CalendarDialogAdapter.DayViewHolder) target, finder, source);
    }

    protected static class InnerUnbinder<T extends CalendarDialogAdapter.DayViewHolder> implements Unbinder {

        private T holder;

        protected InnerUnbinder(CalendarDialogAdapter.DayViewHolder target, Finder finder, Object source) {
      holder = (T) target;

      // Base views
      target.textDay = finder.findRequiredViewAsType(source, R.id.textDay, "field 'textDay'", TextView.class);
      target.imageCircle = finder.findRequiredViewAsType(source, R.id.imageCircle, "field 'imageCircle'", ImageView.class);
    }

    @Override
    public final void unbind() {
      T target = holder;

      // A null holder means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Base views
      target.textDay = null;
      target.imageCircle = null;

            holder = null;
    }
  }

}
