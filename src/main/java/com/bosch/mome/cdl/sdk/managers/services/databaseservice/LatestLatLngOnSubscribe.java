/*
 * Observable source that, on each subscription, reads the latest sample of a fixed trip uuid from
 * the trip table. It emits that sample's GPS LatLng, or null when there is no sample, and then
 * completes. The query runs on the thread that subscribes.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import rx.Observable;
import rx.Subscriber;

public class LatestLatLngOnSubscribe implements Observable.OnSubscribe {

    private GarageVehicleDatabaseService service;
    private String tripUuid;

    public LatestLatLngOnSubscribe(GarageVehicleDatabaseService service, String tripUuid) {
        this.service = service;
        this.tripUuid = tripUuid;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        TripSample latest = DBTrip.getLatestSample(service.getDatabase(), tripUuid);
        // A missing sample is emitted as a null item, not as an empty stream, so a subscriber gets
        // one onNext before onCompleted.
        subscriber.onNext(latest != null ? latest.getGps().getLatLng() : null);
        subscriber.onCompleted();
    }
}
