/*
 * Binds the month header holder. It fills the holder's month-name text view and top shadow image
 * from the source view and returns an InnerUnbinder that nulls both fields again. The shadow is
 * looked up by the id topShadowView and stored in the field topShadow.
 */
package de.velleren.connected.triplog.fuelbook.viewholders;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FuelbookMonthViewHolder$$ViewBinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookMonthViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    protected static class InnerUnbinder<T extends de.velleren.connected.triplog.fuelbook.viewholders.FuelbookMonthViewHolder>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            target.monthNameTextView = finder.findRequiredViewAsType(source, R.id.monthNameTextView, "field 'monthNameTextView'", TextView.class);
            // Both lookups are required, so a layout lacking either id, or holding a non-ImageView
            // under topShadowView, fails at bind time.
            target.topShadow = finder.findRequiredViewAsType(source, R.id.topShadowView, "field 'topShadow'", ImageView.class);
        }

        @Override
        public final void unbind() {
            final T target = this.target;
            // Reusing an unbinder after unbind throws instead of doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.monthNameTextView = null;
            target.topShadow = null;

            this.target = null;
        }
    }
}
