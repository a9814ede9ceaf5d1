/*
 * Wraps triplogComponent.provide() as a Factory that also implements TriplogProviderFactory; the
 * builder is captured at construction, and its component field is read on every get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as tripLogProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$14 implements Factory<TriplogProvider>, TriplogProviderFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$14(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public TriplogProvider get() {
        // A null trip log provider becomes a NullPointerException with the fixed component-method
        // message, so callers of get() never test for null.
        TriplogProvider triplogProvider = builder.triplogComponent.provide();
        if (triplogProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return triplogProvider;
    }
}
