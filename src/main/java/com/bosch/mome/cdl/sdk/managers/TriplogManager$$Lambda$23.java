/*
 * Turns each trip into one stream that carries the trip as it stands, alongside whatever
 * resolveAddresses(trip) emits, so subscribers get the trip without waiting for the address
 * lookup.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

final class TriplogManager$$Lambda$23
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$23(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$23 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$23(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = (Trip)o;
        // The plain trip is passed to merge first and the resolveAddresses result second.
        return Observable.merge(Observable.just(trip), manager.resolveAddresses(trip));
    }
}
