/*
 * Stamps each Refueling with a sync time that is fixed when the function is built. It then stores
 * the refueling through the manager's database service and reports whether the store succeeded as
 * a Boolean.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import rx.functions.Func1;

import timber.log.Timber;

public final /* synthetic */ class RefuelManager$$Lambda$6 implements Func1 {
    private final RefuelManager arg$1;
    private final long arg$2;

    private RefuelManager$$Lambda$6(RefuelManager refuelManager, long j) {
        this.arg$1 = refuelManager;
        this.arg$2 = j;
    }

    public static RefuelManager$$Lambda$6 lambdaFactory$(RefuelManager refuelManager, long j) {
        return new RefuelManager$$Lambda$6(refuelManager, j);
    }

    @Override
    public Object call(Object obj) {
        Refueling refueling = (Refueling) obj;
        // Every element passed through this function gets the same arg$2 value.
        refueling.setTimestampSync(this.arg$2);
        long count = this.arg$1.databaseService.insertOrUpdate(refueling);
        Timber.e("sync updated count: %s newSyncTime: %s modified %s", count, this.arg$2,
                refueling.getTimestampSync());
        // A count of 0 gives false; any positive count, for example 1, gives true.
        return Boolean.valueOf(count > 0L);
    }
}
