/*
 * Single shared comparator that sorts Refueling objects by delegating to
 * TriplogManager$1.compareRefuelings, so the newest refueling comes first.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import java.util.Comparator;

final class TriplogManager$1$$Lambda$1 implements Comparator {
    private static final TriplogManager$1$$Lambda$1 instance;

    private TriplogManager$1$$Lambda$1() {
    }

    public static TriplogManager$1$$Lambda$1 lambdaFactory$() {
        return instance;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be Refuelings, or the cast fails.
        return TriplogManager$1.compareRefuelings((Refueling) obj, (Refueling) obj2);
    }

    static {
        instance = new TriplogManager$1$$Lambda$1();
    }
}
