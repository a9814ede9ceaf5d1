/*
 * A chaining step: it turns the completion of the connected-vehicle write into a write of the
 * garage vehicle itself.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

/**
 * Once its connected vehicle is written, updates the garage vehicle captured at creation for the
 * current account and returns that update's result; the incoming result is ignored.
 */
public final class GarageVehicleManager$$Lambda$11 implements Func1<Long, Long> {
    private final GarageVehicleManager manager;
    private final GarageVehicle vehicle;

    private GarageVehicleManager$$Lambda$11(GarageVehicleManager manager, GarageVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static GarageVehicleManager$$Lambda$11 create(GarageVehicleManager manager, GarageVehicle vehicle) {
        return new GarageVehicleManager$$Lambda$11(manager, vehicle);
    }

    @Override
    public Long call(Long connectedVehicleResult) {
        // The account is read from preferences on every call, so the update uses whatever account
        // is stored at that moment. The Long returned is the database service's update result.
        return manager.databaseService.update(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle);
    }
}
