/*
 * An RxJava Func1 that hands each incoming Garage to the wrapped GarageProvider's
 * processGarageVehicles and emits whatever that returns. Any other element type fails the cast
 * with ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.model.cars.Garage;

import rx.functions.Func1;

public final class GarageProviderFunction implements Func1 {
    private final GarageProvider provider;

    private GarageProviderFunction(GarageProvider provider) {
        this.provider = provider;
    }

    public static GarageProviderFunction create(GarageProvider provider) {
        return new GarageProviderFunction(provider);
    }

    @Override
    public Object call(Object x) {
        return this.provider.processGarageVehicles((Garage)x);
    }
}
