/*
 * Same lookup as TriplogManager$10, but public with a public constructor. Each subscription emits
 * the trips getTrips returns for the given vehicle's id, passing a null and three zero arguments,
 * then completes.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$11 implements Observable.OnSubscribe<List<Trip>> {
    private TriplogManager manager;
    private GarageVehicle vehicle;

    public TriplogManager$11(TriplogManager manager, GarageVehicle garageVehicle) {
        this.manager = manager;
        this.vehicle = garageVehicle;
    }

    @Override
    public void call(Subscriber<? super List<Trip>> subscriber) {
        subscriber.onNext((List<Trip>) this.manager.tripDatabaseService.getTrips(this.vehicle.getVehicleId(), null, 0, 0, 0));
        subscriber.onCompleted();
    }
}
