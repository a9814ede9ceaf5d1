/*
 * Supplies the error provider for injection by pulling it from the builder's error component each
 * time get() is called.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as errorProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$6 implements Factory<ErrorProvider>, ErrorProviderFactory {
    /**
     * Shared with the builder, so its errorComponent must be set before the first get(); if it is
     * null, the call fails with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$6(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public ErrorProvider get() {
        ErrorProvider errorProvider = builder.errorComponent.provide();
        // A null result fails injection here instead of being handed on.
        if (errorProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return errorProvider;
    }
}
