/*
 * Turns the StatusWithUUIDs from TriplogManager$$Lambda$11 into one Boolean stream for syncTrips.
 * With no trips to download it emits the status flag; otherwise it runs syncSamples for each
 * listed uuid with its sample count.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.triplog.StatusWithUUIDs;


import rx.Observable;
import rx.functions.Func1;

public final class TriplogManager$$Lambda$12 implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$12(TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$12 create(TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$12(triplogManager);
    }

    @Override
    public final Object call(Object obj) {
        StatusWithUUIDs status = (StatusWithUUIDs) obj;
        if (status.getUUIDs().size() == 0) {
            return Observable.just(Boolean.valueOf(status.getStatus()));
        }
        // sync the samples of every listed trip and combine the results
        Observable observable = manager.syncSamples(status.getUUIDs().get(0),
                status.getCounts().get(0).longValue());
        // Index 0 starts the chain, and each further trip is zipped in, with results paired
        // through TriplogManager$$Lambda$41. UUIDs and counts are read by the same index, so both
        // lists must stay equal in length.
        for (int i = 1; i < status.getUUIDs().size(); i++) {
            observable = observable.zipWith(manager.syncSamples(status.getUUIDs().get(i),
                    status.getCounts().get(i).longValue()), TriplogManager$$Lambda$41.getInstance());
        }
        return observable;
    }
}
