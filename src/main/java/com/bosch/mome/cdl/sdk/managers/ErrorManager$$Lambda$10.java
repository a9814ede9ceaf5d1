package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheckContainer;

import rx.Observable;
import rx.functions.Func1;

public final class ErrorManager$$Lambda$10
implements Func1 {
    private static final ErrorManager$$Lambda$10 instance = new ErrorManager$$Lambda$10();

    private ErrorManager$$Lambda$10() {
    }

    public static ErrorManager$$Lambda$10 getInstance() {
        return instance;
    }

    /**
     * A null container yields Observable.empty() instead of reading its health checks. A missing
     * response therefore does not throw.
     */
    @Override
    public final Object call(Object object) {
        VehicleHealthCheckContainer vehicleHealthCheckContainer = (VehicleHealthCheckContainer)object;
        if (vehicleHealthCheckContainer != null) {
            return Observable.just(vehicleHealthCheckContainer.getHealthChecks());
        }
        return Observable.empty();
    }
}
