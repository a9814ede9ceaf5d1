/*
 * Runs once a Count arrives for the captured trip. It inserts that trip's fuel consumption only
 * when the count is positive, and emits a single null either way so the downstream steps still
 * continue.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.misc.Count;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

public final class TriplogManager$$Lambda$21
        implements Func1 {
    private final TriplogManager manager;
    private final Trip trip;

    private TriplogManager$$Lambda$21(final TriplogManager triplogManager, final Trip trip) {
        this.manager = triplogManager;
        this.trip = trip;
    }

    public static TriplogManager$$Lambda$21 create(final TriplogManager triplogManager, final Trip trip) {
        return new TriplogManager$$Lambda$21(triplogManager, trip);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = this.trip;
        // A count of 0 or less skips the insert. A count of 3 inserts once, not three times,
        // because the count is only compared with zero.
        if (((Count)o).getCount() > 0) {
            manager.tripDatabaseService.insertFuelConsumption(trip);
        }
        return Observable.just((Object)null);
    }
}
