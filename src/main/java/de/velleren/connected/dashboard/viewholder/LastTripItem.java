/*
 * Dashboard item that passes 3 to the DashboardItem constructor and holds a Trip, a raw update
 * stream and an event stream of activity commands for the dashboard.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.dashboard.DashboardAdapter;
import de.velleren.connected.utils.command.ActivityCommand;

import rx.subjects.PublishSubject;

public final class LastTripItem extends DashboardItem {
    final Trip trip;

    PublishSubject<ActivityCommand<DashboardAdapter, DashboardActivity>> eventStream;

    PublishSubject updateStream;

    public LastTripItem(Trip trip, PublishSubject updateStream, PublishSubject eventStream) {
        super(3);
        this.trip = trip;
        this.updateStream = updateStream;
        this.eventStream = eventStream;
    }

    @Override
    public final void refresh() {
        super.refresh();

        this.updateStream = null;
        this.eventStream = null;
    }
}
