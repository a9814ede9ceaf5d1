/*
 * Wraps ErrorProvider.hasHealthCheck as an RxJava Func1, so a stream of VehicleHealthCheck values
 * can be mapped through it. One shared stateless instance serves every caller.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import rx.functions.Func1;

public final class ErrorCheckMapper implements Func1 {
    private static final ErrorCheckMapper instance = new ErrorCheckMapper();

    private ErrorCheckMapper() {
    }

    public static ErrorCheckMapper getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // An argument that is not a VehicleHealthCheck throws ClassCastException before the check
        // runs.
        return ErrorProvider.hasHealthCheck((VehicleHealthCheck) obj);
    }
}
