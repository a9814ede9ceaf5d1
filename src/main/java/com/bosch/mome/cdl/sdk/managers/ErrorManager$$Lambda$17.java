/*
 * Tests one returned health check for null. As the predicate of OperatorAll in
 * ErrorManager$$Lambda$11, a single null result makes the combined Boolean false, while an empty
 * stream yields true.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import rx.functions.Func1;

public final class ErrorManager$$Lambda$17
implements Func1 {
    private static final ErrorManager$$Lambda$17 instance = new ErrorManager$$Lambda$17();

    private ErrorManager$$Lambda$17() {
    }

    public static ErrorManager$$Lambda$17 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        VehicleHealthCheck vehicleHealthCheck = (VehicleHealthCheck)object;
        return vehicleHealthCheck != null;
    }
}
