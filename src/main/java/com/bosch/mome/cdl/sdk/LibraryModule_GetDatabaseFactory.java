/*
 * Provider for the SDK Database. Each get() gathers a context and a database Gson and passes them
 * to LibraryModule.getDatabase, which creates the database once and afterwards returns the cached
 * one.
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryModule_GetDatabaseFactory implements Factory<Database> {
    private final LibraryModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;

    public LibraryModule_GetDatabaseFactory(LibraryModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        // The null checks are assert statements, active only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Database get() {
        // Both providers are still queried on every call, even after the database exists and their
        // values are ignored.
        Database database = this.module.getDatabase(this.contextProvider.get(), this.gsonProvider.get());
        if (database == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return database;
    }

    public static Factory<Database> create(LibraryModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new LibraryModule_GetDatabaseFactory(module, contextProvider, gsonProvider);
    }
}
