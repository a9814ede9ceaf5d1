package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.TriplogModel;

import java.util.Comparator;

/**
 * Stateless comparator shared through a single static instance. It orders TriplogModel pairs by
 * delegating to TriplogManager.compareNewestFirst.
 */
final class TriplogManager$$Lambda$42 implements Comparator {
    private static final TriplogManager$$Lambda$42 instance;

    private TriplogManager$$Lambda$42() {
    }

    public static TriplogManager$$Lambda$42 lambdaFactory$() {
        return instance;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Anything other than a TriplogModel fails the cast with ClassCastException.
        return TriplogManager.compareNewestFirst((TriplogModel) obj, (TriplogModel) obj2);
    }

    static {
        instance = new TriplogManager$$Lambda$42();
    }
}
