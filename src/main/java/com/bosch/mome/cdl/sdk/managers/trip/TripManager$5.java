/*
 * Observer that continues a received Trip on both state managers with the mode and vehicle fixed
 * at construction. The DiaX manager goes first, and the manual one only runs when set. Unlike
 * starting, continuing passes no forceStart flag.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

public class TripManager$5 extends SubjectObserver {
    private TripManager manager;
    private TripMode mode;
    private GarageVehicle vehicle;

    public TripManager$5(TripManager manager, String str, TripMode mode, GarageVehicle vehicle) {
        super(str);
        this.manager = manager;
        this.mode = mode;
        this.vehicle = vehicle;
    }

    @Override
    public void onNext(Object o) {
        Trip trip = (Trip) o;
        this.manager.diaxStateManager.continueTrip(this.mode, this.vehicle, trip);
        if (this.manager.manualStateManager != null) {
            this.manager.manualStateManager.continueTrip(this.mode, this.vehicle, trip);
        }
    }
}
