package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

/**
 * Stateless function shared as one instance. It ignores its argument and returns
 * TriplogManager.noUpdatedTrip().
 */
final class TriplogManager$$Lambda$9 implements Func1 {
    private static final TriplogManager$$Lambda$9 instance;

    private TriplogManager$$Lambda$9() {
    }

    public static TriplogManager$$Lambda$9 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.noUpdatedTrip();
    }

    static {
        instance = new TriplogManager$$Lambda$9();
    }
}
