/*
 * A flatMap step that stands in for a reference to attachConnectedVehicle.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hands the emitted garage vehicle to GarageVehicleManager.attachConnectedVehicle.
 */
public final class GarageVehicleManager$$Lambda$9 implements Func1<GarageVehicle, Observable<GarageVehicle>> {
    private final GarageVehicleManager manager;

    private GarageVehicleManager$$Lambda$9(GarageVehicleManager manager) {
        this.manager = manager;
    }

    public static GarageVehicleManager$$Lambda$9 create(GarageVehicleManager manager) {
        return new GarageVehicleManager$$Lambda$9(manager);
    }

    @Override
    public Observable<GarageVehicle> call(GarageVehicle garageVehicle) {
        // Only the manager is held as state, so one instance serves every emission, and
        // attachConnectedVehicle's observable is returned unchanged.
        return manager.attachConnectedVehicle(garageVehicle);
    }
}
