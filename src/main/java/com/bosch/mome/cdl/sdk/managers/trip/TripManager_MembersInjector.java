/*
 * Fills a TripManager's diaxStateManager and triplogProvider fields from two providers, fetching a
 * fresh value from each on every injectMembers call.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TripManager_MembersInjector implements MembersInjector<TripManager> {
    private static boolean assertionsDisabled = !TripManager_MembersInjector.class.desiredAssertionStatus();
    private final Provider<DiaxTripStateManager> diaxTripStateManagerProvider;
    private final Provider<TriplogProvider> triplogManagerProvider;

    @Override
    public final void injectMembers(TripManager instance) {
        // A null instance is refused even when assertions are off, unlike the constructor's
        // checks.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The state manager is fetched and assigned before the triplog provider, so if the first
        // get throws, neither field is changed.
        instance.diaxStateManager = this.diaxTripStateManagerProvider.get();
        instance.triplogProvider = this.triplogManagerProvider.get();
    }

    private TripManager_MembersInjector(Provider<DiaxTripStateManager> diaxTripStateManagerProvider, Provider<TriplogProvider> triplogManagerProvider) {
        // Null providers are caught here only with assertions enabled; otherwise a null provider
        // fails later, at its get call in injectMembers.
        if (!assertionsDisabled && diaxTripStateManagerProvider == null) {
            throw new AssertionError();
        }
        this.diaxTripStateManagerProvider = diaxTripStateManagerProvider;
        if (!assertionsDisabled && triplogManagerProvider == null) {
            throw new AssertionError();
        }
        this.triplogManagerProvider = triplogManagerProvider;
    }

    public static TripManager_MembersInjector create(Provider<DiaxTripStateManager> diaxTripStateManagerProvider, Provider<TriplogProvider> triplogManagerProvider) {
        return new TripManager_MembersInjector(diaxTripStateManagerProvider, triplogManagerProvider);
    }
}
