/*
 * Wraps connectedVehicleComponent.provide() as a Factory<ConnectedVehicleProvider>, keeping the
 * builder rather than the component so the field is looked up when a value is requested.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as connectedVehicleProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$18 implements Factory<ConnectedVehicleProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$18(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public ConnectedVehicleProvider get() {
        // The component may hand out a new provider or a shared one; this get() passes on
        // whichever it returns and throws only when that is null.
        ConnectedVehicleProvider connectedVehicleProvider = builder.connectedVehicleComponent.provide();
        if (connectedVehicleProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return connectedVehicleProvider;
    }
}
