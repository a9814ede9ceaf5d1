/*
 * Wraps fuelComponent.provide() as a Factory<FuelProvider>, bound as learningFuelProvider, and
 * asks the component again on every get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as learningFuelProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$22 implements Factory<FuelProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$22(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public FuelProvider get() {
        // This reads fuelComponent, not refuelComponent; the two fuel-related factories draw from
        // different builder fields, and this one throws on null.
        FuelProvider learningFuelProvider = builder.fuelComponent.provide();
        if (learningFuelProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return learningFuelProvider;
    }
}
