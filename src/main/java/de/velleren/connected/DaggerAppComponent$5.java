/*
 * Supplies the manual VIN status provider for injection by pulling it from the builder's manual
 * VIN status component on every get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as manualVinStatusProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$5 implements Factory<ManualVinStatusProvider> {
    /**
     * Shared with the builder, so its manualVinStatusComponent must be set before the first get();
     * if it is null, the call fails with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$5(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public ManualVinStatusProvider get() {
        ManualVinStatusProvider manualVinStatusProvider = builder.manualVinStatusComponent.provide();
        // A null result fails injection here instead of being handed on.
        if (manualVinStatusProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return manualVinStatusProvider;
    }
}
