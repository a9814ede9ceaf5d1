/*
 * Decides what happens to one trip based on an incoming flag. A trip already marked calculated
 * passes through as it is. Otherwise the trip is read again from tripDatabaseService by its user
 * trip UUID and handled by Lambda$20.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

final class TriplogManager$$Lambda$29
        implements Func1 {
    private final TriplogManager manager;
    private final Trip trip;

    private TriplogManager$$Lambda$29(final TriplogManager triplogManager, final Trip trip) {
        this.manager = triplogManager;
        this.trip = trip;
    }

    public static TriplogManager$$Lambda$29 create(final TriplogManager triplogManager, final Trip trip) {
        return new TriplogManager$$Lambda$29(triplogManager, trip);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = this.trip;
        final Boolean b = (Boolean)o;
        // The log runs before the branch, so both outcomes leave a trace of the UUID and the flag.
        Timber.d("endTripIfNotCalculated trip: %s calculated: %s", trip.getUserTripUUID(), b);
        // True emits the captured trip unchanged. False emits the stored copy instead, and a null
        // from getByUuid becomes a single null item through Lambda$20.
        if (b) {
            return Observable.just(trip);
        }
        final String userTripUUID = trip.getUserTripUUID();
        return Observable.just(manager.tripDatabaseService.getByUuid(userTripUUID)).flatMap(TriplogManager$$Lambda$20.create(manager));
    }
}
