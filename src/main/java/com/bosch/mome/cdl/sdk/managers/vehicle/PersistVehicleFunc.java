/*
 * Writes a vehicle returned by the server over its local row for the current account, and emits
 * that same vehicle once the update call returns. The modified flag is cleared first, so the saved
 * copy no longer counts as having local changes when SyncConnectedVehicleFunc next checks
 * isModified. VehicleIdentityFuncAlt replaces the update's return value, so the vehicle is emitted
 * whatever that value is.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.Observable;
import rx.functions.Func1;

final class PersistVehicleFunc implements Func1<ConnectedVehicle, Observable<ConnectedVehicle>> {

    private final ConnectedVehicleManager manager;

    private PersistVehicleFunc(ConnectedVehicleManager manager) {
        this.manager = manager;
    }

    public static PersistVehicleFunc create(ConnectedVehicleManager manager) {
        return new PersistVehicleFunc(manager);
    }

    @Override
    public Observable<ConnectedVehicle> call(ConnectedVehicle vehicle) {
        final ConnectedVehicleManager manager = this.manager;
        vehicle.setModified(false);

        return Observable.just(
        ConnectedVehicleDatabaseService.updateConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager
                                              .preferences,
                                                                                 manager.accountManager
                                              .gson),
                                          vehicle))
        .map(VehicleIdentityFuncAlt.create(vehicle));
    }
}
