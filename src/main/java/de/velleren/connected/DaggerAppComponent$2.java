/*
 * Wraps garageComponent.provide() as a Factory that also acts as a GarageProviderFactory, so the
 * component can pass this object where either type is needed.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as garageVehicleProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$2 implements Factory<GarageProvider>, GarageProviderFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$2(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public GarageProvider get() {
        // Bound under the name garageVehicleProvider, yet it reads garageComponent, and the value
        // comes from that component on every call.
        GarageProvider garageProvider = builder.garageComponent.provide();
        if (garageProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return garageProvider;
    }
}
