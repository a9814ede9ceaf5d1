/*
 * Discards the value it receives and returns the vehicle captured by create; PersistVehicleFunc
 * uses it so the update result is replaced by the stored vehicle itself.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class VehicleIdentityFuncAlt implements Func1<Object, ConnectedVehicle> {

    private final ConnectedVehicle vehicle;

    private VehicleIdentityFuncAlt(ConnectedVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public static VehicleIdentityFuncAlt create(ConnectedVehicle vehicle) {
        return new VehicleIdentityFuncAlt(vehicle);
    }

    @Override
    public ConnectedVehicle call(Object o) {
        return vehicle;
    }
}
