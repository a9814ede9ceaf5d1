/*
 * On subscribe, inserts one trip sample under the given trip UUID through the manager's database
 * service and emits the new sample id as a Long.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import rx.Observable;
import rx.Subscriber;

public class TriplogManager$7 implements Observable.OnSubscribe {
    private TriplogManager manager;
    private TripSample sample;
    private String tripUuid;

    public TriplogManager$7(TriplogManager manager, TripSample sample, String tripUuid) {
        this.manager = manager;
        this.sample = sample;
        this.tripUuid = tripUuid;
    }

    @Override
    public void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        long sampleId = manager.tripDatabaseService.insertSample(sample, tripUuid);
        // A result of -1 from insertSample counts as a failed insert and goes to onError instead
        // of onNext.
        if (sampleId == -1) {
            subscriber.onError(null);
        } else {
            subscriber.onNext(Long.valueOf(sampleId));
        }
        subscriber.onCompleted();
    }
}
