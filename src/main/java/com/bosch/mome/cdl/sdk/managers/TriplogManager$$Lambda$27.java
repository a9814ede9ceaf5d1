package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

public final class TriplogManager$$Lambda$27
        implements Func1 {
    /**
     * This lambda captures nothing, so one shared instance serves every caller. call casts to Trip
     * and forwards to hasTrip.
     */
    private static final TriplogManager$$Lambda$27 instance;

    static {
        instance = new TriplogManager$$Lambda$27();
    }

    private TriplogManager$$Lambda$27() {
    }

    public static TriplogManager$$Lambda$27 getInstance() {
        return TriplogManager$$Lambda$27.instance;
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.hasTrip((Trip)o);
    }
}
