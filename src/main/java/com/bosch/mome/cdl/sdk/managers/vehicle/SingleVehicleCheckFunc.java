/*
 * Filter predicate that passes a server vehicle array only when it is non-null and holds exactly
 * one element. This guards FirstVehicleFunc, which reads index zero unchecked on SyncVehicleFunc's
 * new-vehicle path.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class SingleVehicleCheckFunc implements Func1<ConnectedVehicle[], Boolean> {

    private static final SingleVehicleCheckFunc INSTANCE = new SingleVehicleCheckFunc();

    private SingleVehicleCheckFunc() {

    }

    public static SingleVehicleCheckFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ConnectedVehicle[] connectedVehicles) {
        return connectedVehicles != null && connectedVehicles.length == 1;
    }

}
