/*
 * Adapts LibraryModule.client to a provider. Each get() pulls a ServerSelection, web-service Gson,
 * encrypted preferences and SDKProperties from its providers and asks the module for a client.
 * Because the module builds a new OkHttpClient per call, each get() yields a distinct client with
 * its own interceptors.
 */
package com.bosch.mome.cdl.sdk;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LibraryModule_ClientFactory implements Factory<OkHttpClient> {
    private final LibraryModule module;
    private final Provider<ServerSelection> serverSelectionProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<SDKProperties> propertiesProvider;

    public LibraryModule_ClientFactory(LibraryModule module, Provider<ServerSelection> serverSelectionProvider, Provider<Gson> gsonProvider, Provider<SharedPreferences> preferencesProvider, Provider<SDKProperties> propertiesProvider) {
        // These assert statements run only when the JVM enables assertions; otherwise null
        // providers are stored and fail on the first get().
        assert module != null;
        this.module = module;
        assert serverSelectionProvider != null;
        this.serverSelectionProvider = serverSelectionProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert propertiesProvider != null;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public final OkHttpClient get() {
        // Each provider is queried once per call, in argument order, and a provider that throws
        // stops the call before the module is reached.
        OkHttpClient client = this.module.client(this.serverSelectionProvider.get(), this.gsonProvider.get(), this.preferencesProvider.get(), this.propertiesProvider.get());
        if (client == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return client;
    }

    public static Factory<OkHttpClient> create(LibraryModule module, Provider<ServerSelection> serverSelectionProvider, Provider<Gson> gsonProvider, Provider<SharedPreferences> preferencesProvider, Provider<SDKProperties> propertiesProvider) {
        return new LibraryModule_ClientFactory(module, serverSelectionProvider, gsonProvider, preferencesProvider, propertiesProvider);
    }
}
