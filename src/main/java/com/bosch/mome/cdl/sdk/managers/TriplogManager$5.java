/*
 * On subscribe, emits whatever the trip database service's getPendingSync returns, then completes;
 * the query runs at subscription time, not when the Observable is built.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$5 implements Observable.OnSubscribe {
    private TriplogManager manager;

    public TriplogManager$5(TriplogManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;
        subscriber.onNext(manager.tripDatabaseService.getPendingSync());
        subscriber.onCompleted();
    }
}
