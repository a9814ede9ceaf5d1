/*
 * Turns a LatLng into an Observable of the first address string the map provider finds for it.
 */
package com.bosch.mome.cdl.sdk.api;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;

import rx.Observable;
import rx.functions.Func1;

public final class CDMap$$Lambda$2 implements Func1 {
    private final CDMap arg$1;

    private CDMap$$Lambda$2(CDMap googleMap) {
        this.arg$1 = googleMap;
    }

    public static CDMap$$Lambda$2 lambdaFactory$(CDMap googleMap) {
        return new CDMap$$Lambda$2(googleMap);
    }

    @Override
    public final Object call(Object obj) {
        CDMap googleMap = this.arg$1;
        LatLng position = (LatLng) obj;
        // When the map is not ready or the position is null, it returns an empty Observable
        // instead of null, so an enclosing flatMap completes quietly.
        if (googleMap.mapView.getMap() == null || position == null) {
            return Observable.empty();
        }
        return googleMap.iMap.getMapProvider().getAddress(position).flatMap(CDMap$$Lambda$7.lambdaFactory$());
    }
}
