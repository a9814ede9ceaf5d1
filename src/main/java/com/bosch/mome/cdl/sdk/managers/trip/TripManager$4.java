/*
 * Observer that starts a received Trip on both state managers with the same mode, vehicle and
 * forceStart flag. The DiaX manager is started first, and the manual one is skipped when it is
 * null.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

public class TripManager$4 extends SubjectObserver {
    private TripManager manager;
    private TripMode mode;
    private GarageVehicle vehicle;

    public TripManager$4(TripManager manager, String str, TripMode mode, GarageVehicle vehicle) {
        super(str);
        this.manager = manager;
        this.mode = mode;
        this.vehicle = vehicle;
    }

    @Override
    public void onNext(Object o) {
        Trip trip = (Trip) o;
        // forceStart is read at each onNext, not at construction, so a value set after this
        // observer was created still applies.
        this.manager.diaxStateManager.startTrip(this.mode, this.vehicle, trip, this.manager.forceStart);
        if (this.manager.manualStateManager != null) {
            this.manager.manualStateManager.startTrip(this.mode, this.vehicle, trip, this.manager.forceStart);
        }
    }
}
