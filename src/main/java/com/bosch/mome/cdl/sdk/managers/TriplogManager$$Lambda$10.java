/*
 * Maps the trip that saveTrip emits in syncTrip to a Boolean. It stamps the captured sync time on
 * the trip, marks it calculated, updates its database row and reports whether any row changed.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;


import rx.functions.Func1;

import timber.log.Timber;

public final class TriplogManager$$Lambda$10 implements Func1 {
    private final TriplogManager manager;
    private final long syncTime;

    private TriplogManager$$Lambda$10(TriplogManager triplogManager, long syncTime) {
        this.manager = triplogManager;
        this.syncTime = syncTime;
    }

    public static TriplogManager$$Lambda$10 create(TriplogManager triplogManager, long syncTime) {
        return new TriplogManager$$Lambda$10(triplogManager, syncTime);
    }

    @Override
    public final Object call(Object obj) {
        Trip trip = (Trip) obj;
        boolean updated;
        // A null trip skips the database and still yields true.
        if (trip == null) {
            updated = true;
        } else {
            trip.setTimestampSync(syncTime);
            trip.setCalculated(true);
            long updatedCount = manager.tripDatabaseService.update(trip);
            Timber.d("sync updated count: %s newSyncTime: %s modified %s calc %s", updatedCount, syncTime,
                    trip.getModified().getRfc1123(), trip.isCalculated());
            // Only a positive row count counts as updated, so zero rows gives false.
            updated = updatedCount > 0L;
        }
        return updated;
    }
}
