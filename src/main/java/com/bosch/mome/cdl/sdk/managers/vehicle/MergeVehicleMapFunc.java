/*
 * Sends a merged field map for the captured vehicle to the server with updateConnectedVehicle,
 * keyed by that vehicle's id. Each vehicle the server returns goes to PersistVehicleFunc to be
 * stored locally. SyncConnectedVehicleFunc uses this after it has combined the remote and local
 * maps for a vehicle with local changes.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.google.gson.internal.LinkedTreeMap;

import rx.Observable;
import rx.functions.Func1;

final class MergeVehicleMapFunc implements Func1<LinkedTreeMap, Observable<ConnectedVehicle>> {

    private final ConnectedVehicleManager manager;

    private final ConnectedVehicle vehicle;

    private MergeVehicleMapFunc(ConnectedVehicleManager manager, ConnectedVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static MergeVehicleMapFunc create(ConnectedVehicleManager manager,
                                             ConnectedVehicle vehicle) {
        return new MergeVehicleMapFunc(manager, vehicle);
    }

    @Override
    public Observable<ConnectedVehicle> call(LinkedTreeMap mergeMap) {
        return manager.webService
        .updateConnectedVehicle(vehicle.getVehicleId(), mergeMap)
        .flatMap(PersistVehicleFunc.create(manager));
    }
}
