package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.google.gson.internal.LinkedTreeMap;

import rx.functions.Func1;

/**
 * Sends the map it receives to triplogWebService.updateTrip, keyed by the id of the captured trip. Its
 * input must be a LinkedTreeMap.
 */
final class TriplogManager$$Lambda$8 implements Func1 {
    private final TriplogManager arg$1;
    private final Trip arg$2;

    private TriplogManager$$Lambda$8(TriplogManager triplogManager, Trip trip) {
        this.arg$1 = triplogManager;
        this.arg$2 = trip;
    }

    public static TriplogManager$$Lambda$8 lambdaFactory$(TriplogManager triplogManager, Trip trip) {
        return new TriplogManager$$Lambda$8(triplogManager, trip);
    }

    @Override
    public final Object call(Object obj) {
        TriplogManager triplogManager = this.arg$1;
        Trip trip = this.arg$2;
        LinkedTreeMap map = (LinkedTreeMap) obj;
        return triplogManager.triplogWebService.updateTrip(trip.getTripId(), map);
    }
}
