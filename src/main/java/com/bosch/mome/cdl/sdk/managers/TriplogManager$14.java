/*
 * Emits whatever tripDatabaseService.getAll returns, with no filtering by vehicle, once per
 * subscription and then completes. A null result is passed on unchanged.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$14 implements Observable.OnSubscribe<List<Trip>> {
    private TriplogManager manager;

    public TriplogManager$14(TriplogManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super List<Trip>> subscriber) {
        subscriber.onNext((List<Trip>) this.manager.tripDatabaseService.getAll());
        subscriber.onCompleted();
    }
}
