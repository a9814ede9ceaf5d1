package com.bosch.mome.cdl.sdk.managers;

import java.util.AbstractList;

import rx.Observable;
import rx.functions.Func0;

public final class TriplogManager$$Lambda$31
        implements Func0 {
    private final TriplogManager manager;
    private final String vehicleId;

    private TriplogManager$$Lambda$31(final TriplogManager triplogManager, final String s) {
        this.manager = triplogManager;
        this.vehicleId = s;
    }

    public static TriplogManager$$Lambda$31 create(final TriplogManager triplogManager, final String s) {
        return new TriplogManager$$Lambda$31(triplogManager, s);
    }

    @Override
    public final Object call() {
        final TriplogManager manager = this.manager;
        final String vehicleId = this.vehicleId;
        // Being a Func0, this query runs only when call() is invoked, not at creation. A null
        // result is never passed to from; empty() is returned instead.
        final AbstractList list = manager.tripDatabaseService.getTrips(vehicleId, null, 0, 0, 0);
        if (list != null) {
            return Observable.from(list);
        }
        return Observable.empty();
    }
}
