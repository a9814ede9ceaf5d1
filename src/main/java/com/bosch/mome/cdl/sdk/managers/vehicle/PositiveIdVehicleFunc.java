/*
 * Turns the id an insert returns into the captured vehicle when it is above zero, and into null
 * otherwise; for example 7 yields the vehicle, while 0 or -1 yield null.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class PositiveIdVehicleFunc implements Func1<Long, ConnectedVehicle> {

    private final ConnectedVehicle vehicle;

    private PositiveIdVehicleFunc(ConnectedVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public static PositiveIdVehicleFunc create(ConnectedVehicle vehicle) {
        return new PositiveIdVehicleFunc(vehicle);
    }

    @Override
    public ConnectedVehicle call(Long aLong) {
        return aLong > 0 ? vehicle : null;
    }
}
