/*
 * Emits, once per subscription, the trips that tripDatabaseService.getTrips returns for the
 * captured vehicle's id, then completes. The null and three zero arguments are passed unchanged,
 * and their effect is decided inside getTrips.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class TriplogManager$10 implements Observable.OnSubscribe<List<Trip>> {
    private TriplogManager manager;
    private GarageVehicle vehicle;

    TriplogManager$10(TriplogManager manager, GarageVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    @Override
    public void call(Subscriber<? super List<Trip>> subscriber) {
        subscriber.onNext((List<Trip>) this.manager.tripDatabaseService.getTrips(this.vehicle.getVehicleId(), null, 0, 0, 0));
        subscriber.onCompleted();
    }
}
