/*
 * Function bound to one NewVinVehicleActivity that turns a VehicleConnectionEvent into the
 * identification result for that event's VIN, using the activity's LiveDongleProvider.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import rx.functions.Func1;

final class NewVinVehicleActivity$$Lambda$2 implements Func1 {
    private final NewVinVehicleActivity activity;

    private NewVinVehicleActivity$$Lambda$2(NewVinVehicleActivity newVinVehicleActivity) {
        this.activity = newVinVehicleActivity;
    }

    public static NewVinVehicleActivity$$Lambda$2 create(NewVinVehicleActivity newVinVehicleActivity) {
        return new NewVinVehicleActivity$$Lambda$2(newVinVehicleActivity);
    }

    @Override
    public final Object call(Object obj) {
        // liveDongleProvider is read at call time, so the activity must be injected before this
        // runs; any input that is not a VehicleConnectionEvent fails the cast.
        return this.activity.liveDongleProvider.runIndent(((VehicleConnectionEvent) obj).getVehicleVin());
    }
}
