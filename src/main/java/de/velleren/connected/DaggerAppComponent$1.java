/*
 * Wraps drivingComponent.provide() as a Factory<DrivingProvider>; the builder is captured once,
 * and its drivingComponent field is read only inside get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as drivingProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$1 implements Factory<DrivingProvider> {
    private final DaggerAppComponent.Builder builder;

    /**
     * Keeps the builder, not the component, so a component set on the builder after this factory
     * is made is still the one used.
     */
    DaggerAppComponent$1(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public DrivingProvider get() {
        // drivingComponent is dereferenced on every call and must be set on the builder by then;
        // each call may yield a different provider if the component makes new ones.
        DrivingProvider drivingProvider = builder.drivingComponent.provide();
        // A null result becomes an immediate NullPointerException with a fixed message, so
        // no injected field or provision method ever receives null from this binding. The
        // exception surfaces at request time, inside injectMembers or a provision method,
        // never during build().
        if (drivingProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return drivingProvider;
    }
}
