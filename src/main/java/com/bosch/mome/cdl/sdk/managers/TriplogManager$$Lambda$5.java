package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

/**
 * Stateless function shared as one instance. It ignores its argument and returns
 * TriplogManager.noCreatedTrip().
 */
final class TriplogManager$$Lambda$5 implements Func1 {
    private static final TriplogManager$$Lambda$5 instance;

    private TriplogManager$$Lambda$5() {
    }

    public static TriplogManager$$Lambda$5 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.noCreatedTrip();
    }

    static {
        instance = new TriplogManager$$Lambda$5();
    }
}
