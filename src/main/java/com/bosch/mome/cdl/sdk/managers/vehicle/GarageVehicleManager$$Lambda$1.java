/*
 * Used as a map step in an RxJava chain to join a looked-up connected vehicle onto the garage
 * vehicle it belongs to.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

/**
 * Sets the emitted connected vehicle, which may be null, on the garage vehicle captured at
 * creation and returns that garage vehicle.
 */
public final class GarageVehicleManager$$Lambda$1 implements Func1<ConnectedVehicle, GarageVehicle> {
    private final GarageVehicle vehicle;

    private GarageVehicleManager$$Lambda$1(GarageVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public static GarageVehicleManager$$Lambda$1 create(GarageVehicle vehicle) {
        return new GarageVehicleManager$$Lambda$1(vehicle);
    }

    @Override
    public GarageVehicle call(ConnectedVehicle connectedVehicle) {
        // The captured instance is mutated in place and returned, not a copy, so every holder of
        // it sees the new connected vehicle.
        vehicle.setConnectedVehicle(connectedVehicle);
        return vehicle;
    }
}
