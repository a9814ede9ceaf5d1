/*
 * Attaches the eight views of TripRecordBaseFragment's trip layout to its fields through Butter
 * Knife and detaches them again. bind creates an InnerUnbinder, whose constructor does every
 * lookup against the given source. The returned Unbinder is the only handle for clearing those
 * fields, and it can be used only once.
 */
package de.velleren.connected.livedashboard;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

/**
 * The type parameter accepts TripRecordBaseFragment or any subclass, so the same field assignments
 * also serve a subtype's target.
 */
public class TripRecordBaseFragment$$ViewBinder<T extends TripRecordBaseFragment> implements ViewBinder<T> {
    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target only from construction until unbind; a null target marks the bindings as
     * already cleared.
     */
    protected static class InnerUnbinder<T extends TripRecordBaseFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup resolves the id inside source and casts the view to the given class. The
            // quoted field text only feeds the error Butter Knife raises when a required view is
            // absent or of another type, and that error leaves the later fields unassigned.
            target.liveDashboardDriveTime = finder.findRequiredViewAsType(source, R.id.liveDashboardDriveTime, "field 'liveDashboardDriveTime'", TextView.class);
            target.liveDashboardStandTime = finder.findRequiredViewAsType(source, R.id.liveDashboardStandTime, "field 'liveDashboardStandTime'", TextView.class);
            target.circleTimeView = finder.findRequiredViewAsType(source, R.id.liveDashboardCircleTimeView, "field 'circleTimeView'", CircleTimeView.class);
            target.fragmentBaseTripTimeTV = finder.findRequiredViewAsType(source, R.id.fragmentBaseTripTimeTV, "field 'fragmentBaseTripTimeTV'", TextView.class);
            target.fragmentBaseTripTimeUnitTV = finder.findRequiredViewAsType(source, R.id.fragmentBaseTripTimeUnitTV, "field 'fragmentBaseTripTimeUnitTV'", TextView.class);
            target.fragmentBaseTripDistanceTV = finder.findRequiredViewAsType(source, R.id.fragmentBaseTripDistanceTV, "field 'fragmentBaseTripDistanceTV'", TextView.class);
            target.fragmentBaseTripTimeLayout = finder.findRequiredViewAsType(source, R.id.fragmentBaseTripTimeLayout, "field 'fragmentBaseTripTimeLayout'", RelativeLayout.class);
            target.fragmentBaseTripDistanceLayout = finder.findRequiredViewAsType(source, R.id.fragmentBaseTripDistanceLayout, "field 'fragmentBaseTripDistanceLayout'", RelativeLayout.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind reaches this point with target already null, so it throws instead of
            // passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.liveDashboardDriveTime = null;
            target.liveDashboardStandTime = null;
            target.circleTimeView = null;
            target.fragmentBaseTripTimeTV = null;
            target.fragmentBaseTripTimeUnitTV = null;
            target.fragmentBaseTripDistanceTV = null;
            target.fragmentBaseTripTimeLayout = null;
            target.fragmentBaseTripDistanceLayout = null;

            // Clearing the reference is what arms the guard above for any later call.
            this.target = null;
        }
    }
}
