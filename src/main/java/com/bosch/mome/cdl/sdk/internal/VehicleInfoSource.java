package com.bosch.mome.cdl.sdk.internal;

/**
 * Per-vehicle accessors. lookup finds security records by vehicle id.
 */
public interface VehicleInfoSource {
    SecurityRecord lookup(String vehicleId);


    boolean isReady();

    DiagnosticDataSource getChannel();

    String getVin();

    CopExecutor getConfig();

    DiagnosticDataSource getDataSource();
}
