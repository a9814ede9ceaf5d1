/*
 * Fills the four injectable fields of a PairingCommunicator from Dagger providers. The providers
 * are stored at construction, and each injectMembers call asks every provider for a value. Two
 * providers share the SharedPreferences type, so they are told apart only by position: the third
 * constructor argument feeds preferences and the fourth feeds donglePreferences. Swapping them
 * would compile but mix up the two stores.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingCommunicator_MembersInjector implements MembersInjector<PairingCommunicator> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> donglePreferencesProvider;
    private final Provider<PairingProvider> pairingProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PairingCommunicator_MembersInjector(Provider<PairingProvider> pairingProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> donglePreferencesProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider is stored
        // silently and fails later, when injectMembers calls get() on it.
        assert pairingProvider != null;
        this.pairingProvider = pairingProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert donglePreferencesProvider != null;
        this.donglePreferencesProvider = donglePreferencesProvider;
    }

    @Override
    public final void injectMembers(PairingCommunicator pairingCommunicator) {
        // A null target is rejected before any provider is queried, so no provider is touched for
        // a bad call.
        if (pairingCommunicator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() runs once per injection. Whether repeated injections share an instance
        // depends on how the provider is scoped.
        pairingCommunicator.pairingProvider = this.pairingProvider.get();
        pairingCommunicator.context = this.contextProvider.get();
        pairingCommunicator.preferences = this.sharedPreferencesProvider.get();
        pairingCommunicator.donglePreferences = this.donglePreferencesProvider.get();
    }

    public static MembersInjector<PairingCommunicator> create(Provider<PairingProvider> pairingProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> donglePreferencesProvider) {
        return new PairingCommunicator_MembersInjector(pairingProvider, contextProvider, sharedPreferencesProvider, donglePreferencesProvider);
    }
}
