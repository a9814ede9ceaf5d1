/*
 * An RxJava Func1 that maps each incoming GarageVehicle through the wrapped GarageProvider's
 * getConnectedVehicle and emits the result. Any other element type fails the cast with
 * ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class GarageVehicleProviderFunction implements Func1 {
    private final GarageProvider provider;

    private GarageVehicleProviderFunction(GarageProvider provider) {
        this.provider = provider;
    }

    public static GarageVehicleProviderFunction create(GarageProvider provider) {
        return new GarageVehicleProviderFunction(provider);
    }

    @Override
    public Object call(Object x) {
        return this.provider.getConnectedVehicle((GarageVehicle)x);
    }
}
