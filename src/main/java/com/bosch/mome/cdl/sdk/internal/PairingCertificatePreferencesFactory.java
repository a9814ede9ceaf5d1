/*
 * A Dagger factory: get pulls a Context and a SecretKey from its providers on every call and hands
 * them to PreferencesModule.providePairingCertificatePreferences. That method builds a new
 * EncryptedSharedPreferences each time.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import javax.crypto.SecretKey;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PreferencesModule.providePairingCertificatePreferences.
 */
public final class PairingCertificatePreferencesFactory implements Factory<SharedPreferences> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;
    private final Provider<SecretKey> secretKeyProvider;

    public PairingCertificatePreferencesFactory(PreferencesModule module, Provider<Context> contextProvider, Provider<SecretKey> secretKeyProvider) {
        // These asserts check only when assertions are enabled. Otherwise null arguments are
        // accepted and fail later, in get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert secretKeyProvider != null;
        this.secretKeyProvider = secretKeyProvider;
    }

    @Override
    public final SharedPreferences get() {
        SharedPreferences provided = module.providePairingCertificatePreferences(contextProvider.get(), secretKeyProvider.get());
        // A null from the module becomes a NullPointerException here instead of reaching the
        // caller.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static form of the constructor, taking the same arguments.
     */
    public static PairingCertificatePreferencesFactory create(PreferencesModule module, Provider<Context> contextProvider, Provider<SecretKey> secretKeyProvider) {
        return new PairingCertificatePreferencesFactory(module, contextProvider, secretKeyProvider);
    }
}
