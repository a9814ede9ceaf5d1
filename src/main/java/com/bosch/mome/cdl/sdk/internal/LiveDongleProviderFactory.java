/*
 * Supplies LiveDongleProvider instances by asking the LiveDongleProviderModule passed to create()
 * on every get(), and refuses a null result.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;

import dagger.internal.Factory;

public final class LiveDongleProviderFactory implements Factory<LiveDongleProvider> {
    private static boolean assertionsDisabled = !LiveDongleProviderFactory.class.desiredAssertionStatus();
    private final LiveDongleComponent.LiveDongleProviderModule liveDongleModule;

    @Override
    public final LiveDongleProvider get() {
        // No caching: the module's provideLiveDongleProvider() runs on every call.
        LiveDongleProvider liveDongleProvider = this.liveDongleModule.provideLiveDongleProvider();
        // Null becomes a NullPointerException with a message naming the @Provides contract, so a
        // faulty module fails at the point where it is called.
        if (liveDongleProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return liveDongleProvider;
    }

    private LiveDongleProviderFactory(LiveDongleComponent.LiveDongleProviderModule liveDongleModule) {
        // With assertions off, the module is stored as given, even when null; with assertions on,
        // a null module is rejected with AssertionError.
        if (assertionsDisabled) {
            this.liveDongleModule = liveDongleModule;
        } else if (liveDongleModule == null) {
            throw new AssertionError();
        } else {
            this.liveDongleModule = liveDongleModule;
        }
    }

    public static LiveDongleProviderFactory create(LiveDongleComponent.LiveDongleProviderModule liveDongleModule) {
        return new LiveDongleProviderFactory(liveDongleModule);
    }
}
