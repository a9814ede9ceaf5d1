/*
 * Maps a server array of vehicles to its first element without a bounds check; SyncVehicleFunc
 * runs SingleVehicleCheckFunc first, so only one-element arrays reach it there.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class FirstVehicleFunc implements Func1<ConnectedVehicle[], ConnectedVehicle> {

    private static final FirstVehicleFunc INSTANCE = new FirstVehicleFunc();

    private FirstVehicleFunc() {

    }

    public static FirstVehicleFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public ConnectedVehicle call(ConnectedVehicle[] connectedVehicles) {
        return connectedVehicles[0];
    }
}
