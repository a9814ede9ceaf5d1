/*
 * Stateless shared function mapping a VehicleConnectionEvent to its isConnected() result, so that
 * it can filter a stream down to connected events only.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import rx.functions.Func1;

final class NewVinVehicleActivity$$Lambda$1 implements Func1 {
    /**
     * One instance serves every caller because the function keeps no state.
     */
    private static final NewVinVehicleActivity$$Lambda$1 INSTANCE = new NewVinVehicleActivity$$Lambda$1();

    private NewVinVehicleActivity$$Lambda$1() {
    }

    @Override
    public final Object call(Object obj) {
        return ((VehicleConnectionEvent) obj).isConnected();
    }

    public static NewVinVehicleActivity$$Lambda$1 getInstance() {
        return INSTANCE;
    }
}
