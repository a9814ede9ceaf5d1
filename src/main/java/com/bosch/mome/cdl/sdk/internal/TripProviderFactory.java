/*
 * Creates a new TripProvider on every get(), passing it a manager fetched from the module's
 * manager factory at that moment.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.managers.trip.TripManagerModule_ProvideManagerFactory;

import dagger.internal.Factory;

public final class TripProviderFactory implements Factory<TripProvider> {
    private final TripManagerModule_ProvideManagerFactory provideManagerFactory;

    @Override
    public TripProvider get() {
        // The manager is fetched per call and passed straight to the constructor, with no null
        // check in this class.
        return new TripProvider(provideManagerFactory.get());
    }

    private TripProviderFactory(TripManagerModule_ProvideManagerFactory provideManagerFactory) {
        // Checks only with assertions enabled; otherwise a null factory fails on the first get().
        assert provideManagerFactory != null;
        this.provideManagerFactory = provideManagerFactory;
    }

    public static TripProviderFactory create(TripManagerModule_ProvideManagerFactory provideManagerFactory) {
        return new TripProviderFactory(provideManagerFactory);
    }
}
