/*
 * Maps each incoming LatLng to CDMap.showCarPosition's Boolean result, with centering on and the
 * car_map_point drawable as the icon.
 */
package com.bosch.mome.cdl.sdk.api;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;

import rx.functions.Func1;

public final class CDMap$$Lambda$1 implements Func1 {
    private final boolean arg$1;
    private final CDMap arg$2;
    private final int arg$3;

    private CDMap$$Lambda$1(CDMap googleMap) {
        this.arg$2 = googleMap;
        this.arg$1 = true;
        this.arg$3 = de.velleren.connected.R.drawable.car_map_point;
    }

    public static CDMap$$Lambda$1 lambdaFactory$(CDMap googleMap) {
        return new CDMap$$Lambda$1(googleMap);
    }

    @Override
    public final Object call(Object obj) {
        // obj must be a LatLng, or the cast throws ClassCastException. A null position gives
        // Boolean.FALSE from showCarPosition.
        return this.arg$2.showCarPosition(true, de.velleren.connected.R.drawable.car_map_point, (LatLng) obj);
    }
}
