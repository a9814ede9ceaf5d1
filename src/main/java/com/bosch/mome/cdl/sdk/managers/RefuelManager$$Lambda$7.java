/*
 * Applies an array of Refueling records received from the web service to the local database and
 * returns one Boolean for the whole batch. For each record it decides whether to delete, update,
 * insert or skip it. The sync time arg$2 is set only on records that replace an older stored copy;
 * newly inserted records keep the sync time they arrived with.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import rx.functions.Func1;

import timber.log.Timber;

public final /* synthetic */ class RefuelManager$$Lambda$7 implements Func1 {
    private final RefuelManager arg$1;
    private final long arg$2;

    private RefuelManager$$Lambda$7(RefuelManager refuelManager, long j) {
        this.arg$1 = refuelManager;
        this.arg$2 = j;
    }

    public static RefuelManager$$Lambda$7 lambdaFactory$(RefuelManager refuelManager, long j) {
        return new RefuelManager$$Lambda$7(refuelManager, j);
    }

    @Override
    public Object call(Object obj) {
        Refueling[] refuelings = (Refueling[]) obj;
        boolean success = true;
        Timber.e("refuelings from WS to sync");
        // An empty array skips the loop and returns true.
        for (Refueling refueling : refuelings) {
            Timber.e("vehicle id from refuel: %s", refueling.getEventId());
            long result = 0L;
            Object[] deletedArgs = {refueling.isDeleted()};
            if (refueling.isDeleted()) {
                // The result of the delete is not checked; a deletion always counts as success.
                this.arg$1.databaseService.delete(refueling);
                result = 1L;
                Timber.e("refueling %s from WS to sync delete: %s", refueling.getEventId(), 1L);
            } else {
                // The lookup needs a non-null event id, because longValue on null throws.
                Refueling stored = this.arg$1.databaseService.getById(refueling.getEventId().longValue());
                Object[] storedArgs = {stored != null ? stored.getLiters() : 0.0,
                        stored != null ? stored.getRev() : 0,
                        stored != null ? stored.getModified().getMilliseconds() : 0L};
                Object[] receivedArgs = {refueling.getLiters(),
                        stored != null ? Integer.valueOf(stored.getRev()) : "revisionFromDbIsNull",
                        refueling.getComparableTimestamp()};
                // Only overwrite the stored refueling when the received one is newer
                if (stored != null && (refueling.getRev() > stored.getRev()
                        || refueling.getComparableTimestamp() > stored.getModified().getMilliseconds())) {
                    // For example, with a stored rev of 3 modified at 1000, a received rev of 3
                    // with timestamp 1500 is newer by time and is written here. A received rev of
                    // 2 with timestamp 900 falls through to the skip branch.
                    refueling.setTimestampSync(this.arg$2);
                    result = this.arg$1.databaseService.insertOrUpdate(refueling);
                    Timber.e("refueling %s from WS to sync update: %s", refueling.getEventId(), result);
                } else if (stored == null) {
                    result = this.arg$1.databaseService.insertOrUpdate(refueling);
                    Timber.e("refueling %s from WS to sync insert: %s", refueling.getEventId(), result);
                } else {
                    result = 1L;
                }
            }
            // An existing entry that is not newer is left as it is and counts as success.
            if (result == 0L) {
                // One failed write makes the whole batch false, but the loop continues, so later
                // records are still applied.
                success = false;
            }
            Timber.e("status of sync: %s for refueling: %s", success, refueling.getEventId());
        }
        return success;
    }
}
