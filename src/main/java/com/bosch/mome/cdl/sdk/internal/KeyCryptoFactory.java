/*
 * Dagger-style factory that asks its provider for a Context on each get, passes it to
 * PreferencesModule.provideKeyCrypto and turns a null cipher into an exception.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;


import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PreferencesModule.provideKeyCrypto.
 */
public final class KeyCryptoFactory implements Factory<KeyStoreCipher> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public KeyCryptoFactory(PreferencesModule module, Provider<Context> contextProvider) {
        // The asserts only check when assertions are enabled; otherwise a null argument fails
        // later inside get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public final KeyStoreCipher get() {
        // The Context is requested on each get, never at construction, and each get calls
        // provideKeyCrypto anew.
        KeyStoreCipher provided = module.provideKeyCrypto(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static KeyCryptoFactory create(PreferencesModule module, Provider<Context> contextProvider) {
        return new KeyCryptoFactory(module, contextProvider);
    }
}
