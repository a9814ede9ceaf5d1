/*
 * Connects TriplogOverviewActivity's annotated fields to views in its layout and wires the
 * add-refuel view's click to addRefueling. Binding happens in the InnerUnbinder constructor after
 * the base binder has bound its own views. unbind reverses it by nulling the activity's view
 * fields and detaching the click listener.
 */
package de.velleren.connected.triplog.overview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public final class TriplogOverviewActivity$$ViewBinder extends BaseActivity$$ViewBinder<TriplogOverviewActivity> {
    @Override
    public Unbinder bind(Finder finder, TriplogOverviewActivity target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    static final class InnerUnbinder extends BaseActivity$$ViewBinder.InnerUnbinder<TriplogOverviewActivity> {

        /**
         * Kept only so unbind can detach the click listener, because the activity's field is
         * nulled first.
         */
        private View addRefuelView;

        InnerUnbinder(final TriplogOverviewActivity target, final Finder finder, final Object source) {
            super(target, finder, source);
            // findRequiredViewAsType fails when the id is absent; the description string names the
            // field in that error.
            target.menuMyTripsImageView = finder.findRequiredViewAsType(source, R.id.menuMyTripsImageView, "field 'menuMyTripsImageView'", ImageView.class);
            target.mTriplogRecyclerView = finder.findRequiredViewAsType(source, R.id.triplogRecyclerView, "field 'mTriplogRecyclerView'", RecyclerView.class);
            // The description names both the field and the click method because this one view
            // serves both.
            View view = finder.findRequiredView(source, R.id.triplogAddRefuel, "field 'triplogAddRefuel' and method 'addRefueling'");
            target.triplogAddRefuel = (ImageView) view;
            addRefuelView = view;
            // The debouncing listener drops rapid repeat clicks, so one quick double tap starts
            // addRefueling once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.addRefueling();
                }
            });
            target.pullToSync = finder.findRequiredViewAsType(source, R.id.pullToSync, "field 'pullToSync'", SwipeRefreshLayout.class);
        }

        @Override
        public void unbind() {
            // Captured into a local before super.unbind so the field clears below use this
            // activity reference.
            TriplogOverviewActivity target = this.target;
            super.unbind();
            target.menuMyTripsImageView = null;
            target.mTriplogRecyclerView = null;
            target.triplogAddRefuel = null;
            target.pullToSync = null;
            // Removes the anonymous listener, which holds the activity, so the view no longer
            // reaches it.
            addRefuelView.setOnClickListener(null);
            addRefuelView = null;
        }
    }
}
