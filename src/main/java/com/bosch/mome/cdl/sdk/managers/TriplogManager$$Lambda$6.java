package com.bosch.mome.cdl.sdk.managers;

import rx.functions.Func1;

/**
 * Stateless function shared as one instance. It ignores its argument and returns
 * TriplogManager.noDeletedTrip().
 */
final class TriplogManager$$Lambda$6 implements Func1 {
    private static final TriplogManager$$Lambda$6 instance;

    private TriplogManager$$Lambda$6() {
    }

    public static TriplogManager$$Lambda$6 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.noDeletedTrip();
    }

    static {
        instance = new TriplogManager$$Lambda$6();
    }
}
