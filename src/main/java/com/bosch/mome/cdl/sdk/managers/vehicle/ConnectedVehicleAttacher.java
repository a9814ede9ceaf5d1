/*
 * Maps a connected vehicle to the garage vehicle stored under the same vehicle id for the account
 * read from preferences, and links the two by setting the connected vehicle on that stored record.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class ConnectedVehicleAttacher implements Func1<ConnectedVehicle, GarageVehicle> {

    private final GarageVehicleManager manager;

    private ConnectedVehicleAttacher(GarageVehicleManager manager) {
        this.manager = manager;
    }

    public static ConnectedVehicleAttacher create(GarageVehicleManager manager) {
        return new ConnectedVehicleAttacher(manager);
    }

    @Override
    public GarageVehicle call(ConnectedVehicle connectedVehicle) {
        GarageVehicle garageVehicle = null;
        if (connectedVehicle != null) {
            // The account is read from the account manager's preferences with Gson on each call. A
            // null result means no vehicle with this id is stored, and then null is returned
            // without linking.
            garageVehicle = manager.databaseService.getVehicle(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), connectedVehicle.getVehicleId());
            if (garageVehicle != null) {
                garageVehicle.setConnectedVehicle(connectedVehicle);
            }
        }
        return garageVehicle;
    }
}
