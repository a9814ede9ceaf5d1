/*
 * Emits one Boolean telling whether an address has coordinates but no text. It is true only when
 * the address is non-null, its text is null or empty, and its location has a LatLng whose latitude
 * and longitude are both non-zero.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.model.trip.Address;

import rx.Observable;
import rx.Subscriber;

class TriplogManager$13 implements Observable.OnSubscribe<Boolean> {
    private TriplogManager manager;
    private Address address;

    TriplogManager$13(TriplogManager manager, Address address) {
        this.manager = manager;
        this.address = address;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(Boolean.valueOf(this.address != null && TextUtils.isEmpty(this.address.getAddress()) && this.address.getLocation() != null && this.address.getLocation().getLatLng() != null && this.address.getLocation().getLatLng().longitude != 0.0d && this.address.getLocation().getLatLng().latitude != 0.0d));
        subscriber.onCompleted();
    }
}
