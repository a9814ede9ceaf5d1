/*
 * Supplies DiaxTripStateManager instances for injection, building a new manager on every get()
 * from the TriplogProvider its provider yields at that moment.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DiaxTripStateManager_Factory implements Factory<DiaxTripStateManager> {
    private static boolean assertionsDisabled = !DiaxTripStateManager_Factory.class.desiredAssertionStatus();
    private final Provider<TriplogProvider> triplogProviderProvider;

    private DiaxTripStateManager_Factory(Provider<TriplogProvider> triplogProvider) {
        if (!assertionsDisabled) {
            if (triplogProvider == null) {
                throw new AssertionError();
            }
        }
        this.triplogProviderProvider = triplogProvider;
    }

    public static DiaxTripStateManager_Factory create(Provider<TriplogProvider> triplogProvider) {
        return new DiaxTripStateManager_Factory(triplogProvider);
    }

    @Override
    public final DiaxTripStateManager get() {
        // Nothing is kept between calls, so each call also creates a new recorder component inside
        // the manager's constructor.
        return new DiaxTripStateManager(this.triplogProviderProvider.get());
    }
}
