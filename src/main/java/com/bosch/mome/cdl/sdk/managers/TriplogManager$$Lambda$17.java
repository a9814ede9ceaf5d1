/*
 * Filter for getIndividualTrips: it keeps a trip only when isCompletedTrip finds it calculated and
 * not deleted, which is the same test as isCalculatedAndNotDeleted.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;


import rx.functions.Func1;

public final class TriplogManager$$Lambda$17 implements Func1 {
    private static final TriplogManager$$Lambda$17 instance = new TriplogManager$$Lambda$17();

    private TriplogManager$$Lambda$17() {
    }

    public static TriplogManager$$Lambda$17 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.isCompletedTrip((Trip) obj);
    }
}
