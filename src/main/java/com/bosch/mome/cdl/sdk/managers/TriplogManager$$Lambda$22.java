/*
 * Passes a UUID string to TriplogManager.loadTripByUUID with the captured manager and returns its
 * result. An item that is not a String fails the cast with a ClassCastException.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

final class TriplogManager$$Lambda$22
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$22(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$22 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$22(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.loadTripByUUID(this.manager, (String)o);
    }
}
