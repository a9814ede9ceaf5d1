/*
 * Holds an exposed array of health checks and a lastAccess Timestamp. Only the array has a getter,
 * which returns the stored array itself.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

public class VehicleHealthCheckContainer {

    @Expose
    private VehicleHealthCheck[] healthChecks;

    @Expose
    private Timestamp lastAccess;

    public VehicleHealthCheckContainer() {
    }


    public VehicleHealthCheck[] getHealthChecks() {
        return healthChecks;
    }
}
