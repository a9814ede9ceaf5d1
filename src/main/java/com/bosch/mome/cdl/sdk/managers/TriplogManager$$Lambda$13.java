/*
 * Filter for getCalculatedTrips: it passes a trip only when isCalculatedAndNotDeleted finds it
 * calculated and not marked deleted.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;


import rx.functions.Func1;

final class TriplogManager$$Lambda$13 implements Func1 {
    /**
     * Holds no state, so one shared instance is reused.
     */
    private static final TriplogManager$$Lambda$13 instance = new TriplogManager$$Lambda$13();

    private TriplogManager$$Lambda$13() {
    }

    public static TriplogManager$$Lambda$13 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.isCalculatedAndNotDeleted((Trip) obj);
    }
}
