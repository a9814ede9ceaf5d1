/*
 * A flatMap step that enriches a garage vehicle by vehicle and then reassembles it.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

/**
 * Attaches its stored connected vehicle to every vehicle of the garage and emits the same garage.
 * A garage without a vehicle list is emitted as it is.
 */
public final class GarageVehicleManager$$Lambda$4 implements Func1<Garage, Observable<Garage>> {
    private final GarageVehicleManager manager;

    private GarageVehicleManager$$Lambda$4(GarageVehicleManager manager) {
        this.manager = manager;
    }

    public static GarageVehicleManager$$Lambda$4 create(GarageVehicleManager manager) {
        return new GarageVehicleManager$$Lambda$4(manager);
    }

    @Override
    public Observable<Garage> call(Garage garage) {
        // A null garage is passed on as a single null emission rather than an error.
        if (garage == null || garage.getVehicles() == null) {
            return Observable.just(garage);
        }
        // flatMap merges the inner observables as they emit, so the list order follows their
        // emissions. Vehicles for which attachConnectedVehicle emits nothing are left out. toList
        // waits until all inner observables complete.
        return Observable.from(garage.getVehicles())
                .flatMap(manager::attachConnectedVehicle)
                .toList()
                .map(vehicles -> {
                    // The garage's vehicle list is replaced by the collected list, and the same
                    // garage instance is emitted.
                    garage.setVehicles(vehicles);
                    return garage;
                });
    }
}
