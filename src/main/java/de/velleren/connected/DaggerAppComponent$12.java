/*
 * Wraps firmwareComponent.provide() as a Factory that doubles as a FirmwareProviderFactory, so one
 * object fills both roles; no value is kept between calls.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as firmwareProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$12 implements Factory<FirmwareProvider>, FirmwareProviderFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$12(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public FirmwareProvider get() {
        // A null from provide() is thrown as a NullPointerException inside this get(), so a
        // missing firmware provider shows up at the first injection that needs it.
        FirmwareProvider firmwareProvider = builder.firmwareComponent.provide();
        if (firmwareProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return firmwareProvider;
    }
}
