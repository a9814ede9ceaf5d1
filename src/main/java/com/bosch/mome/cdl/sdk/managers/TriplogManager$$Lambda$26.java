package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

/**
 * Same logic as Lambda$23, but built through create. The order passed to merge is fixed: the trip
 * itself first, then resolveAddresses(trip).
 */
public final class TriplogManager$$Lambda$26
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$26(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$26 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$26(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = (Trip)o;
        return Observable.merge(Observable.just(trip), manager.resolveAddresses(trip));
    }
}
