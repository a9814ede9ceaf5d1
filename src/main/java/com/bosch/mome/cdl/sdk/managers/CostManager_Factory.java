/*
 * Dagger factory for CostManager that holds a typed supplier for the refueling database service
 * and three untyped factories for Gson, shared preferences and Retrofit. Each get call builds a
 * new CostManager, whose constructor creates its own fuel price web service from the Retrofit
 * instance.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class CostManager_Factory implements Factory {
    private final RefuelingDatabaseService_Factory refuelingDbServiceProvider;

    /**
     * These three factories are untyped and are cast in get, so one that supplies another type
     * fails there with ClassCastException.
     */
    private final Factory gsonProvider;

    private final Factory sPreferencesProvider;

    private final Factory retrofitProvider;

    private CostManager_Factory(
            RefuelingDatabaseService_Factory refuelingDbServiceProvider,
            Factory gsonProvider,
            Factory sPreferencesProvider,
            Factory retrofitProvider) {
        // The null checks hold only with assertions enabled; a null factory otherwise surfaces as
        // a NullPointerException when get runs.
        assert refuelingDbServiceProvider != null;
        this.refuelingDbServiceProvider = refuelingDbServiceProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert sPreferencesProvider != null;
        this.sPreferencesProvider = sPreferencesProvider;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final Object get() {
        return new CostManager(
                refuelingDbServiceProvider.get(),
                (Gson) gsonProvider.get(),
                (SharedPreferences) sPreferencesProvider.get(),
                (Retrofit) retrofitProvider.get());
    }

    public static CostManager_Factory create(
            RefuelingDatabaseService_Factory refuelingDbServiceProvider,
            Factory gsonProvider,
            Factory sPreferencesProvider,
            Factory retrofitProvider) {
        return new CostManager_Factory(
                refuelingDbServiceProvider, gsonProvider, sPreferencesProvider, retrofitProvider);
    }
}
