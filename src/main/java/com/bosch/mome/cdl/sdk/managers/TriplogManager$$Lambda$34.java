/*
 * Error handler: it takes the Throwable from the stream and passes it, with the trip captured at
 * creation, to TriplogManager.resumeWithTrip, returning whatever that method builds.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

final class TriplogManager$$Lambda$34
        implements Func1 {
    private final Trip trip;

    private TriplogManager$$Lambda$34(final Trip trip) {
        this.trip = trip;
    }

    public static TriplogManager$$Lambda$34 create(final Trip trip) {
        return new TriplogManager$$Lambda$34(trip);
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.resumeWithTrip(this.trip, (Throwable)o);
    }
}
