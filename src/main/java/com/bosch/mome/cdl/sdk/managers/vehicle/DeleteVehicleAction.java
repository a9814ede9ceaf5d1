/*
 * Rx side-effect step that deletes one captured ConnectedVehicle from the local database, scoped
 * to the account current when the action runs. The create factory binds the manager and the
 * vehicle to remove; the manager's database and accountManager supply the storage and the account.
 * Whatever value triggers the action is never examined.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Action1;

public final class DeleteVehicleAction implements Action1<Object> {

    private final ConnectedVehicleManager manager;

    private final ConnectedVehicle vehicle;

    private DeleteVehicleAction(ConnectedVehicleManager manager, ConnectedVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static DeleteVehicleAction create(ConnectedVehicleManager manager,
                                             ConnectedVehicle vehicle) {
        return new DeleteVehicleAction(manager, vehicle);
    }

    // The emitted value is ignored; the captured vehicle is used instead
    @Override
    public void call(Object ignored) {
        final ConnectedVehicleManager manager = this.manager;
        ConnectedVehicle modifiedVehicle = vehicle;

        // The account is resolved when call runs, not at create time, and the result of the delete
        // call is discarded.
        ConnectedVehicleDatabaseService.deleteConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager
                                              .preferences,
                                                                                 manager.accountManager
                                              .gson),
                                          modifiedVehicle);
    }
}
