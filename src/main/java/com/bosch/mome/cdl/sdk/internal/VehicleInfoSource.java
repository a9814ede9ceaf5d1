package com.bosch.mome.cdl.sdk.internal;

/**
 * Per-vehicle accessors. lookup finds an ECU accessor by name.
 */
public interface VehicleInfoSource {
    EcuAccessor lookup(String vehicleId);


    boolean isReady();

    DiagnosticDataSource getChannel();

    String getVin();

    Zengine getConfig();

    EcuSessionAccess getDataSource();
}
