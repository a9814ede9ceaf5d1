/*
 * Supplies the SecretKey from PreferencesModule.provideKeystore as a Dagger factory. Each get call
 * takes fresh values from the Context and KeyStoreCipher providers and calls the module again, so
 * nothing is cached here. create is the static way to build the factory.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import javax.crypto.SecretKey;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PreferencesModule.provideKeystore.
 */
public final class KeystoreFactory implements Factory<SecretKey> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;
    private final Provider<KeyStoreCipher> keyStoreCipherProvider;

    public KeystoreFactory(PreferencesModule module, Provider<Context> contextProvider, Provider<KeyStoreCipher> keyStoreCipherProvider) {
        // These asserts run only when assertions are enabled; without them a null argument is
        // stored and fails only when get uses it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert keyStoreCipherProvider != null;
        this.keyStoreCipherProvider = keyStoreCipherProvider;
    }

    @Override
    public final SecretKey get() {
        SecretKey provided = module.provideKeystore(contextProvider.get(), keyStoreCipherProvider.get());
        // A provides method without a nullable annotation must not yield null, so the null stops
        // here instead of being passed to whatever injects the key.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static KeystoreFactory create(PreferencesModule module, Provider<Context> contextProvider, Provider<KeyStoreCipher> keyStoreCipherProvider) {
        return new KeystoreFactory(module, contextProvider, keyStoreCipherProvider);
    }
}
