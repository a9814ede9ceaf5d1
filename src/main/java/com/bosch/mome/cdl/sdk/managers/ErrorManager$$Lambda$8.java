/*
 * Predicate that is true for a non-null GarageVehicle. A filter using it drops null vehicles
 * before steps such as ErrorManager$$Lambda$3 or ErrorManager$$Lambda$9 read their vehicle id.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class ErrorManager$$Lambda$8
implements Func1 {
    private static final ErrorManager$$Lambda$8 instance = new ErrorManager$$Lambda$8();

    private ErrorManager$$Lambda$8() {
    }

    public static ErrorManager$$Lambda$8 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        GarageVehicle garageVehicle = (GarageVehicle)object;
        return garageVehicle != null;
    }
}
