/*
 * Side-effect step that writes an emitted vehicle over its stored row for the account current at
 * call time. It leaves the modified flag alone, so the row keeps whatever local-change state the
 * vehicle carries; PersistVehicleFunc, by contrast, clears that flag first. The database call's
 * result is discarded, since an Action1 returns nothing.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Action1;

public final class UpdateVehicleAction implements Action1<ConnectedVehicle> {

    private final ConnectedVehicleManager manager;

    private UpdateVehicleAction(ConnectedVehicleManager manager) {
        this.manager = manager;
    }

    public static UpdateVehicleAction create(ConnectedVehicleManager manager) {
        return new UpdateVehicleAction(manager);
    }

    @Override
    public void call(ConnectedVehicle connectedVehicle) {
        final ConnectedVehicleManager manager = this.manager;

        ConnectedVehicleDatabaseService.updateConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager
                                                              .preferences,
                                                                                 manager.accountManager
                                                              .gson),
                                          connectedVehicle);
    }
}
