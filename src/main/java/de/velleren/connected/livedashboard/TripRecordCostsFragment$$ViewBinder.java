/*
 * Binds the eight views of the trip costs layout to TripRecordCostsFragment's fields through
 * Butter Knife and can clear them once. bind hands the work to InnerUnbinder, whose constructor
 * performs every lookup against the source and whose unbind resets the same fields to null.
 */
package de.velleren.connected.livedashboard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

/**
 * This binder is final and fixed to a single target type, so unlike a generic binder it cannot be
 * reused for subclasses.
 */
public final class TripRecordCostsFragment$$ViewBinder implements ViewBinder<TripRecordCostsFragment> {
    @Override
    public final Unbinder bind(final Finder finder, final TripRecordCostsFragment target, final Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    static final class InnerUnbinder implements Unbinder {
        private TripRecordCostsFragment target;

        InnerUnbinder(final TripRecordCostsFragment target, final Finder finder, final Object source) {
            this.target = target;

            // Each id is looked up in source and cast. The quoted text names the field in the
            // error raised when the view is missing or has another type, and that error leaves the
            // later fields unassigned.
            target.mLiveDashboardFuelConsumption = finder.findRequiredViewAsType(source, R.id.liveDashboardFuelConsumption, "field 'mLiveDashboardFuelConsumption'", TextView.class);
            target.mLiveDashboardCost = finder.findRequiredViewAsType(source, R.id.liveDashboardCost, "field 'mLiveDashboardCost'", TextView.class);
            // Field names and id names differ here (calculationInProgress is bound to
            // tripCalculationProgress), so match them by id when editing the layout.
            target.calculationInProgress = finder.findRequiredViewAsType(source, R.id.tripCalculationProgress, "field 'calculationInProgress'", TextView.class);
            target.liveAverageConsumptionTV = finder.findRequiredViewAsType(source, R.id.fragmentRecordCostsAverageConsumptionTV, "field 'liveAverageConsumptionTV'", TextView.class);
            target.arrowImage = finder.findRequiredViewAsType(source, R.id.fragmentRecordCostsArrow, "field 'arrowImage'", ImageView.class);
            target.circleConsumptionView = finder.findRequiredViewAsType(source, R.id.liveDashboardCircleConsumptionView, "field 'circleConsumptionView'", CircleConsumptionView.class);
            target.emptyCosts = finder.findRequiredViewAsType(source, R.id.fragmentCostEmpty, "field 'emptyCosts'", LinearLayout.class);
            target.bottomBoxes = finder.findRequiredViewAsType(source, R.id.fragmentRecordCostValueBoxes, "field 'bottomBoxes'", LinearLayout.class);
        }

        @Override
        public final void unbind() {
            final TripRecordCostsFragment target = this.target;
            // Guards against a second unbind, because after the first one target is null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mLiveDashboardFuelConsumption = null;
            target.mLiveDashboardCost = null;
            target.calculationInProgress = null;
            target.liveAverageConsumptionTV = null;
            target.arrowImage = null;
            target.circleConsumptionView = null;
            target.emptyCosts = null;
            target.bottomBoxes = null;

            // Nulling target is what makes the guard above throw on repeat calls.
            this.target = null;
        }
    }
}
