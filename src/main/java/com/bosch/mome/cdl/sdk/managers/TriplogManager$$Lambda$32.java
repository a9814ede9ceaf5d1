/*
 * Shared function with no state. It casts each item to Trip and returns
 * TriplogManager.hasAutomaticMileage for it, so getInstance gives the same object to every caller.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func1;

public final class TriplogManager$$Lambda$32
        implements Func1 {
    private static final TriplogManager$$Lambda$32 instance;

    static {
        instance = new TriplogManager$$Lambda$32();
    }

    private TriplogManager$$Lambda$32() {
    }

    public static TriplogManager$$Lambda$32 getInstance() {
        return TriplogManager$$Lambda$32.instance;
    }

    @Override
    public final Object call(final Object o) {
        return TriplogManager.hasAutomaticMileage((Trip)o);
    }
}
