/*
 * Picks the sync path for one vehicle id based on whether a local copy exists. With no stored
 * vehicle, it fetches from the server, keeps only a one-element reply, takes that vehicle and
 * inserts it through InsertVehicleFunc. With a stored vehicle, it fetches the server copy,
 * converts the reply to maps, takes the single map and lets SyncConnectedVehicleFunc merge,
 * replace or skip.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public final class SyncVehicleFunc implements Func1<ConnectedVehicle, Observable<ConnectedVehicle>> {

    private final ConnectedVehicleManager manager;

    private final String vehicleId;

    private SyncVehicleFunc(ConnectedVehicleManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    public static SyncVehicleFunc create(ConnectedVehicleManager manager, String vehicleId) {
        return new SyncVehicleFunc(manager, vehicleId);
    }

    @Override
    public Observable<ConnectedVehicle> call(ConnectedVehicle vehicle) {
        if (vehicle == null) {
            Timber.d("get new connected vehicle %s", vehicleId);
            return manager.webService
            .getConnectedVehicle(vehicleId)
            .filter(SingleVehicleCheckFunc.getInstance())
            .map(FirstVehicleFunc.getInstance())
            .flatMap(InsertVehicleFunc.create(manager));
        }

        Timber.d("sync connected vehicle %s", vehicle.getVehicleId());

        // The stored vehicle's own id is used here, not the vehicleId field.
        return manager.webService
        .getConnectedVehicle(vehicle.getVehicleId())
        .map(ToVehicleMapsFunc.create(manager))
        .map(SingleMapFunc.getInstance())
        .flatMap(SyncConnectedVehicleFunc.create(manager, vehicle));
    }
}
