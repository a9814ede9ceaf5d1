/*
 * Provider for Retrofit that feeds a client and web-service Gson to LibraryModule.getRetrofit. The
 * module keeps the first Retrofit it builds, so every get() after that returns the same instance.
 */
package com.bosch.mome.cdl.sdk;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LibraryModule_GetRetrofitFactory implements Factory<Retrofit> {
    private final LibraryModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;

    public LibraryModule_GetRetrofitFactory(LibraryModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Retrofit get() {
        // If the client provider builds a new OkHttpClient per call, the clients requested after
        // the first are created but unused, since the cached Retrofit keeps the first one.
        Retrofit retrofit = this.module.getRetrofit(this.clientProvider.get(), this.gsonProvider.get());
        if (retrofit == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return retrofit;
    }

    public static Factory<Retrofit> create(LibraryModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        return new LibraryModule_GetRetrofitFactory(module, clientProvider, gsonProvider);
    }
}
