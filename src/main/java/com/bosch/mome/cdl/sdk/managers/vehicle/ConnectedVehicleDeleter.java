/*
 * Works as an RxJava flatMap step: it asks the garage web service to delete the connected vehicle
 * whose id was fixed at creation, and returns that request's observable in place of the incoming
 * item.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

public final class ConnectedVehicleDeleter implements Func1<GarageVehicle, Observable<GarageVehicle>> {

    private final GarageVehicleManager manager;

    /**
     * Id of the connected vehicle to delete, captured when the function is built so it can be
     * applied inside a stream.
     */
    private final String vehicleId;

    private ConnectedVehicleDeleter(GarageVehicleManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    public static ConnectedVehicleDeleter create(GarageVehicleManager manager, String vehicleId) {
        return new ConnectedVehicleDeleter(manager, vehicleId);
    }

    @Override
    public Observable<GarageVehicle> call(GarageVehicle v) {
        return manager.webService.deleteConnectedVehicle(vehicleId);
    }
}
