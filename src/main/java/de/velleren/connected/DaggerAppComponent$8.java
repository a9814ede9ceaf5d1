/*
 * Supplies the trip provider for injection by pulling it from the builder's trip component each
 * time get() is called.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as tripProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$8 implements Factory<TripProvider> {
    /**
     * Shared with the builder, so its tripComponent must be set before the first get(); a null
     * component fails there with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$8(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public TripProvider get() {
        TripProvider tripProvider = builder.tripComponent.provide();
        // A null result fails injection here instead of being handed on.
        if (tripProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return tripProvider;
    }
}
