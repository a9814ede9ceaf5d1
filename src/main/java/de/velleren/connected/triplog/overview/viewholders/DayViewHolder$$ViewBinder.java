/*
 * Binds a DayViewHolder to its row layout through ButterKnife. bind creates an unbinder whose
 * constructor looks up six required views and stores them in the holder's fields, and unbind
 * clears those fields again. The unbinder keeps the holder only so that unbind can run once.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.triplog.ui.TriplogProgressCircle;

public class DayViewHolder$$ViewBinder<T extends DayViewHolder> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(final Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends DayViewHolder> implements Unbinder {
        private T holder;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.holder = target;
            // Each required lookup throws, naming the quoted field, if the id is missing or the
            // view has another type, so the row layout must contain all six ids.
            target.overviewRoot = finder.findRequiredViewAsType(source, R.id.dayOverviewRoot, "field 'overviewRoot'", ViewGroup.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TriplogProgressCircle.class);
            target.textTileMileage = finder.findRequiredViewAsType(source, R.id.textTileMileage, "field 'textTileMileage'", TextView.class);
            target.dayNameTextView = finder.findRequiredViewAsType(source, R.id.dayNameTextView, "field 'dayNameTextView'", TextView.class);
            target.priceTextView = finder.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
            target.timeTextView = finder.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        }

        @Override
        public final void unbind() {
            T target = this.holder;
            // A second unbind call ends here, because the first call drops the holder reference at
            // its end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            DayViewHolder dayViewHolder = target;
            dayViewHolder.overviewRoot = null;
            dayViewHolder.progressBar = null;
            dayViewHolder.textTileMileage = null;
            dayViewHolder.dayNameTextView = null;
            dayViewHolder.priceTextView = null;
            dayViewHolder.timeTextView = null;
            // Dropping the reference last marks the bindings as released and stops this unbinder
            // from keeping the holder reachable.
            this.holder = null;
        }
    }
}
