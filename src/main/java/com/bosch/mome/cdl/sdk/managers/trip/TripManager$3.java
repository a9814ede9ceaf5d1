/*
 * Observer that receives a Trip, waits for the first DiaX STARTED state seen while the manager's
 * mode is DIAX, and then starts the manual manager in DIAX mode with the same trip. The wait is
 * kept in startSubscription so that TripManager can cancel it on PENDING_DECISION. The DiaX
 * manager is then started with this observer's own mode and vehicle.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import rx.functions.Func1;

public class TripManager$3 extends SubjectObserver {
    final TripManager manager;
    private TripMode mode;
    private GarageVehicle vehicle;

    @Override
    public void onNext(Object o) {
        final Trip trip = (Trip) o;
        // This listener is set up before diaxStateManager.startTrip below, so it is already in
        // place for any state that call emits.
        this.manager.startSubscription = this.manager.diaxStateManager.getTripState().takeFirst(new Func1() {
            @Override
            public Object call(Object o) {
                Pair<TripState, GarageVehicle> pair = (Pair<TripState, GarageVehicle>) o;
                return Boolean.valueOf(TripManager$3.this.manager.tripMode == TripMode.DIAX && pair.first == TripState.STARTED);
            }
        }).cache().subscribe(new SubjectObserver("") {
            @Override
            public void onNext(Object o) {
                Pair<TripState, GarageVehicle> pair = (Pair<TripState, GarageVehicle>) o;
                if (TripManager$3.this.manager.manualStateManager != null) {
                    // The vehicle comes from the DiaX state pair, not from the vehicle field given
                    // to the constructor.
                    TripManager$3.this.manager.manualStateManager.startTrip(TripMode.DIAX, pair.second, trip, TripManager$3.this.manager.forceStart);
                }
            }
        });
        this.manager.diaxStateManager.startTrip(this.mode, this.vehicle, trip, this.manager.forceStart);
    }

    public TripManager$3(TripManager manager, String str, TripMode mode, GarageVehicle vehicle) {
        super(str);
        this.manager = manager;
        this.mode = mode;
        this.vehicle = vehicle;
    }
}
