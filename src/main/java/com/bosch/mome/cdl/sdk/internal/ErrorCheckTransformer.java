/*
 * Wraps ErrorProvider.isHealthCheckSet as an RxJava Func1, so each VehicleHealthCheck in a stream
 * maps to that method's result. One shared stateless instance is reused.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import rx.functions.Func1;

public final class ErrorCheckTransformer implements Func1 {
    private static final ErrorCheckTransformer instance = new ErrorCheckTransformer();

    private ErrorCheckTransformer() {
    }

    public static ErrorCheckTransformer getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // A non-VehicleHealthCheck argument fails here with ClassCastException.
        return ErrorProvider.isHealthCheckSet((VehicleHealthCheck) obj);
    }
}
