/*
 * Filter predicate bound to one TripManager. It ignores its argument and returns true only while
 * that manager's tripMode is MANUAL. The mode is read at each call, so a later mode change affects
 * the next item.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.model.trip.TripMode;

import rx.functions.Func1;

/**
 * Passes only while the trip mode of the given manager is MANUAL.
 */
public final class TripManager$$Lambda$2 implements Func1 {
    private final TripManager manager;

    private TripManager$$Lambda$2(TripManager tripManager) {
        this.manager = tripManager;
    }

    @Override
    public final Object call(Object obj) {
        return Boolean.valueOf(this.manager.tripMode == TripMode.MANUAL);
    }

    public static TripManager$$Lambda$2 create(TripManager tripManager) {
        return new TripManager$$Lambda$2(tripManager);
    }
}
