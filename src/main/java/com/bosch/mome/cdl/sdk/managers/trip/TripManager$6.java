/*
 * Observer for a trip state read on restart. If the state is STARTED or CONTINUED, it stops the
 * trip in the manager's current mode and then sets forceStart, so later start observers pass true
 * to both state managers. A null pair or any other state changes nothing, and errors are only
 * logged.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import timber.log.Timber;

public class TripManager$6 extends ShortObserver {
    private TripManager manager;

    @Override
    public void onNext(Object o) {
        Pair<TripState, GarageVehicle> pair = (Pair<TripState, GarageVehicle>) o;
        if (pair != null && (pair.first == TripState.STARTED || pair.first == TripState.CONTINUED)) {
            this.manager.stopTrip(this.manager.tripMode);
            // Set after stopTrip, which does not reset this flag.
            this.manager.forceStart = true;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "problem with get status of trip on restart");
    }

    public TripManager$6(TripManager manager) {
        this.manager = manager;
    }
}
