/*
 * Passes a UUID string to TriplogManager.refreshTripByUUID with the captured manager. It holds no
 * other state, and each call to create builds a new instance.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

public final class TriplogManager$$Lambda$28
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$28(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$28 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$28(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.refreshTripByUUID(this.manager, (String)o);
    }
}
