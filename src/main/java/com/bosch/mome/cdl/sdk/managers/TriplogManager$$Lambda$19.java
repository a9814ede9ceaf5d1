/*
 * Replaces a trip's stored samples with a downloaded list. It deletes every sample stored under
 * the captured trip uuid, inserts each new sample under that uuid in list order, and emits true.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.List;

import rx.functions.Func1;

public final class TriplogManager$$Lambda$19 implements Func1 {
    private final TriplogManager manager;
    private final String tripUUID;

    private TriplogManager$$Lambda$19(TriplogManager triplogManager, String tripUUID) {
        this.manager = triplogManager;
        this.tripUUID = tripUUID;
    }

    public static TriplogManager$$Lambda$19 create(TriplogManager triplogManager, String tripUUID) {
        return new TriplogManager$$Lambda$19(triplogManager, tripUUID);
    }

    @Override
    public final Object call(Object obj) {
        List samples = (List) obj;
        // Deletion runs first and unconditionally, so a null or empty list leaves the trip with no
        // stored samples.
        manager.tripDatabaseService.deleteSamples(tripUUID);
        if (samples != null && samples.size() > 0) {
            int size = samples.size();
            for (int i = 0; i < size; i++) {
                TripSample sample = (TripSample) samples.get(i);
                manager.tripDatabaseService.insertSample(sample, tripUUID);
            }
        }
        return Boolean.TRUE;
    }
}
