/*
 * Emits the trips getTrips returns for the vehicle id that GarageVehicle.retrieveId reads from the
 * manager's preferences, then completes. The id is looked up again on every subscription rather
 * than once at construction.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$12 implements Observable.OnSubscribe<List<Trip>> {
    private TriplogManager manager;

    public TriplogManager$12(TriplogManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super List<Trip>> subscriber) {
        subscriber.onNext((List<Trip>) this.manager.tripDatabaseService.getTrips(GarageVehicle.retrieveId(this.manager.preferences), null, 0, 0, 0));
        subscriber.onCompleted();
    }
}
