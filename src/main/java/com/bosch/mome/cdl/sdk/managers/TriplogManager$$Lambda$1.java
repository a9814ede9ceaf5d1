/*
 * Filter predicate for getList and getCurrentVehicle on the current-vehicle stream: it lets a
 * GarageVehicle through only when isVehiclePresent finds it non-null.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;


import rx.functions.Func1;

public final class TriplogManager$$Lambda$1 implements Func1 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final TriplogManager$$Lambda$1 instance = new TriplogManager$$Lambda$1();

    private TriplogManager$$Lambda$1() {
    }

    public static TriplogManager$$Lambda$1 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        return TriplogManager.isVehiclePresent((GarageVehicle) obj);
    }
}
