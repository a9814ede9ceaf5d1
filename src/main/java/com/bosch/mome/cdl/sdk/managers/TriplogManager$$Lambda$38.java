/*
 * Deferred factory: getNotCalculated runs only when call runs. Its list goes through Lambda$39,
 * which emits null for a null list and otherwise a count of the items produced for its trips.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.Observable;
import rx.functions.Func0;

public final class TriplogManager$$Lambda$38
        implements Func0 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$38(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$38 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$38(triplogManager);
    }

    @Override
    public final Object call() {
        final TriplogManager manager = this.manager;
        return Observable.just(manager.tripDatabaseService.getNotCalculated()).flatMap(TriplogManager$$Lambda$39.create(manager));
    }
}
