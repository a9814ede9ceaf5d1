package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$9 implements Observable.OnSubscribe {
    private TriplogManager manager;
    private Trip trip;

    public TriplogManager$9(TriplogManager manager, Trip trip) {
        this.manager = manager;
        this.trip = trip;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;
        long saveTrip;
        // A trip with a non-empty trip id is kept as a deleted marker through an update. A trip
        // without one (never sent to the backend) is removed. The UUID's samples are removed only
        // when that returns more than 0.
        if (this.trip.getTripId() != null && !this.trip.getTripId().isEmpty()) {
            this.trip.setModified(new Timestamp(Calendar.getInstance().getTimeInMillis()));
            this.trip.setDeleted(true);
            saveTrip = manager.tripDatabaseService.update(this.trip);
        } else {
            saveTrip = manager.tripDatabaseService.deleteByUuid(this.trip);
        }
        if (saveTrip > 0) {
            manager.tripDatabaseService.deleteSamples(this.trip.getUserTripUUID());
        }
        subscriber.onNext(Long.valueOf(saveTrip));
        subscriber.onCompleted();
    }
}
