/*
 * Adapts the static ConnectedVehicleProvider.isVehiclePresent check to the RxJava Func1 interface,
 * so it can be passed wherever a one-argument function returning Boolean is expected, through one
 * shared instance.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

public final class ConnectedVehicleProviderMapper implements Func1<ConnectedVehicle, Boolean> {
    public static ConnectedVehicleProviderMapper getInstance() {
        return instance;
    }

    @Override
    public Boolean call(ConnectedVehicle connectedVehicle) {
        return ConnectedVehicleProvider.isVehiclePresent(connectedVehicle);
    }

    /**
     * The class holds no fields, so one instance, created when the class initialises, serves every
     * caller.
     */
    private static final ConnectedVehicleProviderMapper instance = new ConnectedVehicleProviderMapper();

    private ConnectedVehicleProviderMapper() {
    }
}
