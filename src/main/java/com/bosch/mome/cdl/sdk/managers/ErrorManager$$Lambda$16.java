/*
 * Maps one locally stored health check to the web-service call that creates its event.
 * ErrorManager$$Lambda$11 uses it through flatMap, so each remaining check gets its own request
 * and the results are merged into one stream that ErrorManager$$Lambda$17 tests.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.webservice.VehicleCheckWebService;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import rx.functions.Func1;

final class ErrorManager$$Lambda$16
implements Func1 {
    private final VehicleCheckWebService vehicleCheckWebService;

    private ErrorManager$$Lambda$16(VehicleCheckWebService vehicleCheckWebService) {
        this.vehicleCheckWebService = vehicleCheckWebService;
    }

    public static ErrorManager$$Lambda$16 create(VehicleCheckWebService vehicleCheckWebService) {
        return new ErrorManager$$Lambda$16(vehicleCheckWebService);
    }

    @Override
    public final Object call(Object object) {
        return this.vehicleCheckWebService.createHealthCheckEvent((VehicleHealthCheck)object);
    }
}
