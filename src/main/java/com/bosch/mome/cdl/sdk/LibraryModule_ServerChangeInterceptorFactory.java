/*
 * Provider for the ServerSelection interceptor. get() obtains preferences from its provider and
 * passes them to LibraryModule.serverChangeInterceptor, which keeps the first ServerSelection in
 * the Wrapper and returns it from then on.
 */
package com.bosch.mome.cdl.sdk;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.internal.ServerSelection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryModule_ServerChangeInterceptorFactory implements Factory<ServerSelection> {
    private final LibraryModule module;
    private final Provider<SharedPreferences> preferencesProvider;

    public LibraryModule_ServerChangeInterceptorFactory(LibraryModule module, Provider<SharedPreferences> preferencesProvider) {
        // The null checks are assert statements, active only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final ServerSelection get() {
        // The preferences provider runs on every call, yet only the value from the first call is
        // used to build the ServerSelection.
        ServerSelection serverSelection = this.module.serverChangeInterceptor(this.preferencesProvider.get());
        if (serverSelection == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return serverSelection;
    }

    public static Factory<ServerSelection> create(LibraryModule module, Provider<SharedPreferences> preferencesProvider) {
        return new LibraryModule_ServerChangeInterceptorFactory(module, preferencesProvider);
    }
}
