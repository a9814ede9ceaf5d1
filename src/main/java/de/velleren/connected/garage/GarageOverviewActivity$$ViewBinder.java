/*
 * Connects GarageOverviewActivity's layout to its fields and click handler. bind() builds an
 * InnerUnbinder, whose constructor first lets the base binder handle BaseActivity's views, then
 * fills the recycler and empty-hint fields and wires the add-car button to addCarClick. unbind()
 * undoes this by calling the base unbind, nulling the fields and detaching the listener.
 */
package de.velleren.connected.garage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public final class GarageOverviewActivity$$ViewBinder extends BaseActivity$$ViewBinder<GarageOverviewActivity> {

    static final class InnerUnbinder extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<GarageOverviewActivity> {
        /**
         * Kept only so unbind can detach the click listener.
         */
        private View addCarView;

        InnerUnbinder(GarageOverviewActivity target, Finder finder, Object source) {
            super(target, finder, source);
            // A missing view, or one of the wrong type, fails here, and the quoted string names
            // the field in that error.
            target.garageCarsRecycler = finder.findRequiredViewAsType(source, R.id.garageCarsRecycler, "field 'garageCarsRecycler'", RecyclerView.class);
            target.garageNoCarsRoot = finder.findRequiredViewAsType(source, R.id.garageNoCarsRoot, "field 'garageNoCarsRoot'", LinearLayout.class);
            View view = finder.findRequiredView(source, R.id.garageAddCar, "method 'addCarClick'");
            this.addCarView = view;
            // The debouncing listener suppresses a second click that arrives before the first is
            // handled, so addCarClick does not run twice for one tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.addCarClick();
                }
            });
        }

        @Override
        public final void unbind() {
            GarageOverviewActivity target = this.target;
            super.unbind();
            target.garageCarsRecycler = null;
            target.garageNoCarsRoot = null;
            // Removing the listener drops the anonymous listener's reference to the activity.
            this.addCarView.setOnClickListener(null);
            this.addCarView = null;
        }
    }

    @Override
    public final Unbinder bind(Finder finder, GarageOverviewActivity target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }
}
