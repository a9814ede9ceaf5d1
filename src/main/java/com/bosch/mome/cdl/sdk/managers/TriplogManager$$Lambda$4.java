/*
 * Sends each trip to TriplogWebService.addTrip and returns its result. It holds the web service
 * itself rather than the manager, so it needs no TriplogManager once created.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.webservice.TriplogWebService;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

final class TriplogManager$$Lambda$4
        implements Func1 {
    private final TriplogWebService webService;

    private TriplogManager$$Lambda$4(final TriplogWebService webService) {
        this.webService = webService;
    }

    public static TriplogManager$$Lambda$4 create(final TriplogWebService triplogWebService) {
        return new TriplogManager$$Lambda$4(triplogWebService);
    }

    @Override
    public final Object call(final Object o) {
        return this.webService.addTrip((Trip)o);
    }
}
