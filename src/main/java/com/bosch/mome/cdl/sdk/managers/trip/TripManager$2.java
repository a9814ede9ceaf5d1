/*
 * Observer that republishes each received trip state pair unchanged on the given TripManager's
 * tripStateStream.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

public class TripManager$2 extends SubjectObserver {
    private TripManager manager;

    public TripManager$2(TripManager manager, String msg) {
        super(msg);
        this.manager = manager;
    }

    @Override
    public void onNext(Object o) {
        // The cast assumes the source emits Pair values; any other object throws
        // ClassCastException here.
        Pair<TripState, GarageVehicle> pair = (Pair<TripState, GarageVehicle>) o;
        this.manager.tripStateStream.onNext(pair);
    }

}
