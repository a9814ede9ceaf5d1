/*
 * Emits the trips tripDatabaseService.getNeedingSync returns, once per subscription, then
 * completes, without any filtering or sorting of its own.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$15 implements Observable.OnSubscribe<List<Trip>> {
    private TriplogManager manager;

    public TriplogManager$15(TriplogManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super List<Trip>> subscriber) {
        subscriber.onNext(this.manager.tripDatabaseService.getNeedingSync());
        subscriber.onCompleted();
    }
}
