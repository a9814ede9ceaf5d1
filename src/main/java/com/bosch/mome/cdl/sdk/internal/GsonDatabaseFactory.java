/*
 * Dagger-style factory that asks the SerializationModule for its database Gson on every get and
 * turns a null result into an exception.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Supplies the Database Gson of the SerializationModule.
 */
public final class GsonDatabaseFactory implements Factory<Gson> {
    private final SerializationModule module;

    public GsonDatabaseFactory(SerializationModule module) {
        // The assert only checks when assertions are enabled; otherwise a null module surfaces as
        // a NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public final Gson get() {
        // No caching here: each get calls provideDatabaseGson again, so whether instances are
        // shared depends on the module.
        Gson gson = this.module.provideDatabaseGson();
        if (gson == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return gson;
    }

    public static GsonDatabaseFactory create(SerializationModule module) {
        return new GsonDatabaseFactory(module);
    }
}
