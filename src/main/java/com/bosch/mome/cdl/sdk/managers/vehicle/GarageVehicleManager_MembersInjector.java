/*
 * Fills a GarageVehicleManager's dependency fields: Retrofit, the account manager, the connected
 * vehicle manager, the garage vehicle database service and the user shared preferences.
 * DaggerGarageVehicleManagerComponent creates one injector and calls injectMembers for each
 * target, and each call pulls new values from the providers.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.GarageVehicleDatabaseService_Factory;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GarageVehicleManager_MembersInjector implements MembersInjector<GarageVehicleManager> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<ConnectedVehicleManager> connectedVehicleManagerProvider;
    /**
     * Typed as the concrete database service factory rather than a Provider, so the component must
     * pass that factory.
     */
    private final GarageVehicleDatabaseService_Factory garageVehicleDatabaseServiceProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Rejects a null target before any provider runs. Fields are then set in order, and if a
     * provider throws, the fields after it stay as they were.
     */
    @Override
    public final void injectMembers(GarageVehicleManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.retrofit = this.retrofitProvider.get();
        instance.accountManager = this.accountManagerProvider.get();
        // Receives the shared connected vehicle manager, which its component returns without
        // injecting.
        instance.connectedVehicleManager = this.connectedVehicleManagerProvider.get();
        instance.databaseService = this.garageVehicleDatabaseServiceProvider.get();
        instance.preferences = this.sharedPreferencesProvider.get();
    }

    /**
     * Asserts only run with assertions enabled; otherwise a null provider is stored and fails
     * later, when injectMembers calls get on it.
     */
    private GarageVehicleManager_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<AccountManager> accountManagerProvider, Provider<ConnectedVehicleManager> connectedVehicleManagerProvider, GarageVehicleDatabaseService_Factory garageVehicleDatabaseServiceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert connectedVehicleManagerProvider != null;
        this.connectedVehicleManagerProvider = connectedVehicleManagerProvider;
        assert garageVehicleDatabaseServiceProvider != null;
        this.garageVehicleDatabaseServiceProvider = garageVehicleDatabaseServiceProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static GarageVehicleManager_MembersInjector create(Provider<Retrofit> retrofitProvider, Provider<AccountManager> accountManagerProvider, Provider<ConnectedVehicleManager> connectedVehicleManagerProvider, GarageVehicleDatabaseService_Factory garageVehicleDatabaseServiceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new GarageVehicleManager_MembersInjector(retrofitProvider, accountManagerProvider, connectedVehicleManagerProvider, garageVehicleDatabaseServiceProvider, sharedPreferencesProvider);
    }
}
