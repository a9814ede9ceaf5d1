/*
 * Wraps TriplogManager.withTripDetails for a captured manager. It maps each Trip to an Observable
 * that first looks up the stored trip by its uuid and then emits the given trip.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;


import rx.functions.Func1;

final class TriplogManager$$Lambda$14 implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$14(TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$14 create(TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$14(triplogManager);
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.withTripDetails(this.manager, (Trip) obj);
    }
}
