/*
 * Dagger factory for the map web service: each get fetches a Retrofit from the RetrofitFactory and
 * passes it to MapModule.provideWebService, so nothing is cached, and a null result raises
 * NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class MapModule_ProvideWebServiceFactory
        implements Factory {

    private final MapModule module;

    private final RetrofitFactory retrofitProvider;

    private MapModule_ProvideWebServiceFactory(MapModule module, RetrofitFactory retrofitProvider) {
        // These asserts run only with assertions enabled; otherwise a null module or provider
        // surfaces later as a NullPointerException in get.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final Object get() {
        MapWebservice webservice = module.provideWebService(retrofitProvider.get());
        if (webservice == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return webservice;
    }

    public static MapModule_ProvideWebServiceFactory create(MapModule module, RetrofitFactory retrofitProvider) {
        return new MapModule_ProvideWebServiceFactory(module, retrofitProvider);
    }
}
