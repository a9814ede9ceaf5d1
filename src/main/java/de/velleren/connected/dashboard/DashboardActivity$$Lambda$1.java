/*
 * Stateless function, shared through one instance, that maps a vehicle connection event to a
 * Boolean of its connected flag, for use as an Rx filter predicate.
 */
package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;


import rx.functions.Func1;

final class DashboardActivity$$Lambda$1 implements Func1 {
    private static final DashboardActivity$$Lambda$1 INSTANCE = new DashboardActivity$$Lambda$1();

    private DashboardActivity$$Lambda$1() {}

    public static DashboardActivity$$Lambda$1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        // Throws ClassCastException if the input is not a VehicleConnectionEvent.
        return Boolean.valueOf(((VehicleConnectionEvent) obj).isConnected());
    }
}
