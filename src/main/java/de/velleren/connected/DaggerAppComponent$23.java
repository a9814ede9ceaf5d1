/*
 * Wraps vehicleStatusComponent.provide() as a Factory<VehicleStatusProvider>; because only the
 * builder is kept, the component is resolved at each request rather than at construction.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as vehicleStatusProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$23 implements Factory<VehicleStatusProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$23(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public VehicleStatusProvider get() {
        // Returns exactly what the component returns; a null becomes a NullPointerException
        // carrying the non-@Nullable component-method message.
        VehicleStatusProvider vehicleStatusProvider = builder.vehicleStatusComponent.provide();
        if (vehicleStatusProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return vehicleStatusProvider;
    }
}
