/*
 * Filter for getIndividualTrips and getCalculatedTrips that drops a null trip list from the
 * database, so the following Observable.from step never receives null.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.List;

import rx.functions.Func1;

public final class TriplogManager$$Lambda$15 implements Func1 {
    private static final TriplogManager$$Lambda$15 instance = new TriplogManager$$Lambda$15();

    private TriplogManager$$Lambda$15() {
    }

    public static TriplogManager$$Lambda$15 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.isListPresent((List) obj);
    }
}
