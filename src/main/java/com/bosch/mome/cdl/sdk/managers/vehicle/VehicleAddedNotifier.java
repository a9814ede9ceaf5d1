/*
 * An RxJava Action0 callback: each call publishes a pair of ADDED and the vehicle given at
 * creation on the manager's event subject.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action0;

public final class VehicleAddedNotifier implements Action0 {

    private final GarageVehicleManager manager;

    private final GarageVehicle vehicle;

    private VehicleAddedNotifier(GarageVehicleManager manager, GarageVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static VehicleAddedNotifier create(GarageVehicleManager manager, GarageVehicle vehicle) {
        return new VehicleAddedNotifier(manager, vehicle);
    }

    @Override
    public void call() {
        // Runs on every invocation, so invoking it twice publishes two events for the same
        // vehicle.
        manager.eventSubject.onNext(new Pair<>(GarageEvent.ADDED, vehicle));
    }
}
