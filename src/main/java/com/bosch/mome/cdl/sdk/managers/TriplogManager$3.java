/*
 * On subscribe, stamps the given trip's modified time with the current time, saves it through the
 * manager's trip database service and emits the update result as a Long; a null trip only
 * completes.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$3 implements Observable.OnSubscribe {
    private TriplogManager manager;
    private Trip trip;

    public TriplogManager$3(TriplogManager manager, Trip trip) {
        this.manager = manager;
        this.trip = trip;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;
        if (trip != null) {
            trip.setModified(Timestamp.now());
            subscriber.onNext(Long.valueOf(manager.tripDatabaseService.update(trip)));
        }
        subscriber.onCompleted();
    }
}
