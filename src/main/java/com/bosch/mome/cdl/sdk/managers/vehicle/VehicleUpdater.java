/*
 * An RxJava map step that writes the vehicle fixed at creation to the database as an update for
 * the account read from preferences, and returns the service's result. Unlike VehicleSaver, it
 * never inserts and publishes no event.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class VehicleUpdater implements Func1<Boolean, Long> {

    private final GarageVehicleManager manager;

    /**
     * The same instance is written each time the function runs.
     */
    private final GarageVehicle vehicle;

    private VehicleUpdater(GarageVehicleManager manager, GarageVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static VehicleUpdater create(GarageVehicleManager manager, GarageVehicle vehicle) {
        return new VehicleUpdater(manager, vehicle);
    }

    @Override
    public Long call(Boolean updated) {
        return manager.databaseService.update(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle);
    }
}
