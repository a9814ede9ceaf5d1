/*
 * A Dagger factory that builds TriplogManager instances from eight providers. The constructor is
 * private, so create() is the only way to get a factory; it stores each provider after a null
 * check that runs only when assertions are enabled. Each get() call asks every provider for its
 * value and constructs a new TriplogManager, casting each value to the type the constructor
 * expects.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager_Factory;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class TriplogManager_Factory
        implements Factory {
    /**
     * This is true when assertions are off for this class. In that case the null checks below are
     * skipped, a null provider is stored, and it fails only when get() dereferences it.
     */
    private static boolean assertionsDisabled = !TriplogManager_Factory.class.desiredAssertionStatus();
    private final Factory accountManagerProvider;
    private final Factory databaseProvider;
    private final Factory garageVehicleManagerProvider;
    private final Factory gsonProvider;
    /**
     * This field is typed as MapManager_Factory rather than the generic Factory, so callers must
     * pass that concrete factory.
     */
    private final MapManager_Factory mapManagerProvider;
    private final Factory mileageManagerProvider;
    private final Factory preferencesProvider;
    private final Factory retrofitProvider;

    /**
     * The argument order matches TriplogManager's constructor: database, account manager, map
     * manager, garage vehicle manager, mileage manager, preferences, Retrofit, Gson. The fields
     * are declared in a different order.
     */
    private TriplogManager_Factory(Factory databaseProvider, Factory accountManagerProvider, MapManager_Factory mapManagerProvider, Factory garageVehicleManagerProvider, Factory mileageManagerProvider, Factory preferencesProvider, Factory retrofitProvider, Factory gsonProvider) {
        if (!assertionsDisabled) {
            if (databaseProvider == null) {
                throw new AssertionError();
            }
        }
        this.databaseProvider = databaseProvider;
        if (!assertionsDisabled) {
            if (accountManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.accountManagerProvider = accountManagerProvider;
        if (!assertionsDisabled) {
            if (mapManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.mapManagerProvider = mapManagerProvider;
        if (!assertionsDisabled) {
            if (garageVehicleManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.garageVehicleManagerProvider = garageVehicleManagerProvider;
        if (!assertionsDisabled) {
            if (mileageManagerProvider == null) {
                throw new AssertionError();
            }
        }
        this.mileageManagerProvider = mileageManagerProvider;
        if (!assertionsDisabled) {
            if (preferencesProvider == null) {
                throw new AssertionError();
            }
        }
        this.preferencesProvider = preferencesProvider;
        if (!assertionsDisabled) {
            if (retrofitProvider == null) {
                throw new AssertionError();
            }
        }
        this.retrofitProvider = retrofitProvider;
        if (!assertionsDisabled) {
            if (gsonProvider == null) {
                throw new AssertionError();
            }
        }
        this.gsonProvider = gsonProvider;
    }

    /**
     * Passes its arguments through unchanged and in the same order.
     */
    public static TriplogManager_Factory create(Factory databaseProvider, Factory accountManagerProvider, MapManager_Factory mapManagerProvider, Factory garageVehicleManagerProvider, Factory mileageManagerProvider, Factory preferencesProvider, Factory retrofitProvider, Factory gsonProvider) {
        return new TriplogManager_Factory(databaseProvider, accountManagerProvider, mapManagerProvider, garageVehicleManagerProvider, mileageManagerProvider, preferencesProvider, retrofitProvider, gsonProvider);
    }

    @Override
    public final Object get() {
        // A provider that returns a different type than its cast fails here with a
        // ClassCastException.
        return new TriplogManager((Database) this.databaseProvider.get(), (AccountManager) this.accountManagerProvider.get(), (MapManager) this.mapManagerProvider.get(), (GarageVehicleManager) this.garageVehicleManagerProvider.get(), (MileageManager) this.mileageManagerProvider.get(), (SharedPreferences) this.preferencesProvider.get(), (Retrofit) this.retrofitProvider.get(), (Gson) this.gsonProvider.get());
    }
}
