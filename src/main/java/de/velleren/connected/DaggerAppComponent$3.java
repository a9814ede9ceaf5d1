/*
 * Supplies the live dongle provider for injection by pulling it from the builder's live dongle
 * component each time get() is called.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as dongleLiveDataProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$3 implements Factory<LiveDongleProvider>, LiveDongleProviderFactory {
    /**
     * Shared with the builder, so its liveDongleComponent must be set before the first get(); a
     * null component fails there with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$3(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public LiveDongleProvider get() {
        LiveDongleProvider liveDongleProvider = builder.liveDongleComponent.provide();
        // A null from the component fails at injection time instead of being handed on to the
        // class being injected.
        if (liveDongleProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return liveDongleProvider;
    }
}
