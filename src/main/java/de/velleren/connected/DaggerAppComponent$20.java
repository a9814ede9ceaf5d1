/*
 * Wraps refuelComponent.provide() as a Factory<RefuelProvider>, reading the component off the
 * builder on each request.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as refuelProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$20 implements Factory<RefuelProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$20(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public RefuelProvider get() {
        // refuelComponent is separate from fuelComponent, which feeds the learningFuelProvider
        // factory; this one returns the refuel provider and rejects null.
        RefuelProvider refuelProvider = builder.refuelComponent.provide();
        if (refuelProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return refuelProvider;
    }
}
