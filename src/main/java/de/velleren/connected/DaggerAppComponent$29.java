/*
 * Wraps recorderComponent.provide() as a Factory<RecorderProvider>, asking that component on each
 * get() and holding no value.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as recorderProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$29 implements Factory<RecorderProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$29(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public RecorderProvider get() {
        // A null recorder provider fails here with a NullPointerException at injection time, so
        // this binding never sets an injected field of this type to null.
        RecorderProvider recorderProvider = builder.recorderComponent.provide();
        if (recorderProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return recorderProvider;
    }
}
