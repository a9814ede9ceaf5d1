/*
 * Dagger factory that builds the web SharedPreferences on demand. Each get() asks the context
 * provider for a Context and passes it to the module's provider method, so nothing is cached here
 * and every call reaches the module. A null result from the module becomes a NullPointerException
 * instead of being handed on.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PreferencesModule.provideWebPreferences.
 */
public final class WebPreferencesFactory implements Factory<SharedPreferences> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public WebPreferencesFactory(PreferencesModule module, Provider<Context> contextProvider) {
        // The asserts run only when assertions are enabled; otherwise null arguments are stored
        // and fail on the first get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public final SharedPreferences get() {
        SharedPreferences provided = module.provideWebPreferences(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Wraps the constructor; each call makes a new factory.
     */
    public static WebPreferencesFactory create(PreferencesModule module, Provider<Context> contextProvider) {
        return new WebPreferencesFactory(module, contextProvider);
    }
}
