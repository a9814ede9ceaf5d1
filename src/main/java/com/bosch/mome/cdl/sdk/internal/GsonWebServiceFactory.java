/*
 * Dagger-style factory that asks the SerializationModule for its web service Gson on every get and
 * turns a null result into an exception.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Supplies the WebService Gson of the SerializationModule.
 */
public final class GsonWebServiceFactory implements Factory<Gson> {
    private final SerializationModule module;

    public GsonWebServiceFactory(SerializationModule module) {
        // The assert only checks when assertions are enabled; otherwise a null module surfaces as
        // a NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public final Gson get() {
        // No caching here: each get calls provideWebServiceGson again, so whether instances are
        // shared depends on the module.
        Gson gson = this.module.provideWebServiceGson();
        if (gson == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return gson;
    }

    public static GsonWebServiceFactory create(SerializationModule module) {
        return new GsonWebServiceFactory(module);
    }
}
