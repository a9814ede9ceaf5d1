/*
 * Creates a new VehicleStatusProvider on every get(), handing it a database service fetched from
 * the database-service factory at that moment.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService_Factory;

import dagger.internal.Factory;

public final class VehicleStatusProviderFactory implements Factory<VehicleStatusProvider> {
    private final VehicleStatusDatabaseService_Factory databaseServiceFactory;

    @Override
    public VehicleStatusProvider get() {
        // The service is requested again on each call and passed straight to the constructor, with
        // no null check in this class.
        return new VehicleStatusProvider(databaseServiceFactory.get());
    }

    private VehicleStatusProviderFactory(VehicleStatusDatabaseService_Factory databaseServiceFactory) {
        // Checks only with assertions enabled; otherwise a null factory fails on the first get().
        assert databaseServiceFactory != null;
        this.databaseServiceFactory = databaseServiceFactory;
    }

    public static VehicleStatusProviderFactory create(VehicleStatusDatabaseService_Factory databaseServiceFactory) {
        return new VehicleStatusProviderFactory(databaseServiceFactory);
    }
}
