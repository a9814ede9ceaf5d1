/*
 * Dagger factory that calls MapModule.provideToSDKConverter on each get, so every call yields a
 * new Play-services-to-SDK converter; a null result raises NullPointerException. Instances come
 * only from create, since the constructor is private.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.internal.Factory;

public final class MapModule_ProvideToSDKConverterFactory
        implements Factory {

    private final MapModule module;

    private MapModule_ProvideToSDKConverterFactory(MapModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public final Object get() {
        Converter converter = module.provideToSDKConverter();
        if (converter == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return converter;
    }

    public static MapModule_ProvideToSDKConverterFactory create(MapModule module) {
        return new MapModule_ProvideToSDKConverterFactory(module);
    }
}
