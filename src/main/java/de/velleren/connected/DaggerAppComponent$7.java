/*
 * Supplies the mileage provider for injection by asking the builder's mileage component for it on
 * every get().
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as mileageSystemProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$7 implements Factory<MileageProvider>, MileageProviderFactory {
    /**
     * Shared with the builder, so its mileageComponent must be set before the first get(); if it
     * is null, the call fails with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$7(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public MileageProvider get() {
        // Unlike the other SDK components, the mileage component is asked through
        // mileageSystemProvider(), not provide().
        MileageProvider mileageProvider = builder.mileageComponent.mileageSystemProvider();
        // A null from mileageSystemProvider() fails injection here instead of reaching the
        // injected class.
        if (mileageProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return mileageProvider;
    }
}
