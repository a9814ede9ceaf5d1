/*
 * Produces TriplogProvider instances by calling the module's create method on every get(), and
 * rejects a null result.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.internal.Factory;

public final class TriplogProviderFactory implements Factory<TriplogProvider> {
    private final TriplogComponent.TriplogModule triplogModule;

    @Override
    public TriplogProvider get() {
        // A null from create throws NullPointerException, so provide() in the triplog component
        // never returns null.
        TriplogProvider provided = triplogModule.create();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    private TriplogProviderFactory(TriplogComponent.TriplogModule triplogModule) {
        // Checks only with assertions enabled; otherwise a null module fails on the first get().
        assert triplogModule != null;
        this.triplogModule = triplogModule;
    }

    public static TriplogProviderFactory create(TriplogComponent.TriplogModule triplogModule) {
        return new TriplogProviderFactory(triplogModule);
    }
}
