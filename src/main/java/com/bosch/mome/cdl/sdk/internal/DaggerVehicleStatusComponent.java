/*
 * Component that builds a VehicleStatusProvider from a UtilsComponent. The constructor chains the
 * factories once. Two adapters read the database and Gson from the UtilsComponent, the database
 * service factory takes both, and the provider factory takes the service factory. provide then
 * asks the last of these for an instance.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Wires the vehicle status provider: its database service reads the SDK database with the
 * Database Gson of the UtilsComponent.
 */
public final class DaggerVehicleStatusComponent implements VehicleStatusComponent {
    private Factory<Database> databaseFactory;
    private Factory<Gson> gsonFactory;
    private VehicleStatusDatabaseService_Factory databaseServiceFactory;
    private VehicleStatusProviderFactory providerFactory;

    /**
     * Public entry point; it delegates to the private constructor with the same builder.
     */
    public DaggerVehicleStatusComponent(Builder builder, byte zero) {
        this(builder);
    }

    private DaggerVehicleStatusComponent(final Builder builder) {
        // Checked only when assertions are enabled. Otherwise a null builder fails with a
        // NullPointerException at the first field access.
        assert builder != null;
        this.databaseFactory = new Factory<Database>() {
            // Read when the factory is created, so setting builder.utilsComponent after
            // construction has no effect on this component.
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database database = this.utilsComponent.db();
                if (database == null) {
                    // A null from the UtilsComponent becomes an exception here instead of being
                    // passed on to the database service.
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };
        this.gsonFactory = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                Gson gson = this.utilsComponent.gson();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };
        // The no-op members injector means the service gets nothing beyond its constructor
        // arguments.
        this.databaseServiceFactory = VehicleStatusDatabaseService_Factory.create(MembersInjectors.noOp(), this.databaseFactory, this.gsonFactory);
        this.providerFactory = VehicleStatusProviderFactory.create(this.databaseServiceFactory);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new provider with a new database service.
     */
    @Override
    public VehicleStatusProvider provide() {
        return this.providerFactory.get();
    }

    public static final class Builder {
        /**
         * Must be set before the builder is given to the constructor.
         */
        public UtilsComponent utilsComponent;

        private Builder() {
        }
    }
}
