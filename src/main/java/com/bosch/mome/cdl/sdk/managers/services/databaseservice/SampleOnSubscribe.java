/*
 * Observable source that, for each subscriber, runs DBTripSample.querySample for the stored trip
 * uuid on the subscribing thread. It emits that single result as it comes back, null included, and
 * then completes.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripSample;

import rx.Observable;
import rx.Subscriber;

public class SampleOnSubscribe implements Observable.OnSubscribe {
    private TripDatabaseService service;
    private String tripUuid;

    public SampleOnSubscribe(TripDatabaseService service, String tripUuid) {
        this.service = service;
        this.tripUuid = tripUuid;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onNext(DBTripSample.querySample(service.getDatabase(), tripUuid));
        subscriber.onCompleted();
    }
}
