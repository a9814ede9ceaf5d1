/*
 * Fills a ConnectedVehicleManager's dependency fields from five providers: Retrofit, the account
 * manager, the database, and two separately supplied Gson instances, one for the database field
 * and one for the web service field. The component creates this injector once and calls
 * injectMembers for each target. Every call asks each provider again rather than reusing earlier
 * values.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConnectedVehicleManager_MembersInjector implements MembersInjector<ConnectedVehicleManager> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<Database> databaseProvider;
    private final Provider<Gson> gsonDbProvider;
    private final Provider<Gson> gsonWsProvider;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Throws on a null target before any provider is touched. The fields are then set in a fixed
     * order starting with retrofit, so an exception from a provider leaves the later fields unset.
     */
    @Override
    public final void injectMembers(ConnectedVehicleManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.retrofit = this.retrofitProvider.get();
        instance.accountManager = this.accountManagerProvider.get();
        instance.database = this.databaseProvider.get();
        instance.databaseGson = this.gsonDbProvider.get();
        instance.webServiceGson = this.gsonWsProvider.get();
    }

    /**
     * The asserts only run when assertions are enabled; otherwise a null provider is stored and
     * fails only when injectMembers calls it.
     */
    private ConnectedVehicleManager_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<AccountManager> accountManagerProvider, Provider<Database> databaseProvider, Provider<Gson> gsonDbProvider, Provider<Gson> gsonWsProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert gsonDbProvider != null;
        this.gsonDbProvider = gsonDbProvider;
        assert gsonWsProvider != null;
        this.gsonWsProvider = gsonWsProvider;
    }

    public static ConnectedVehicleManager_MembersInjector create(Provider<Retrofit> retrofitProvider, Provider<AccountManager> accountManagerProvider, Provider<Database> databaseProvider, Provider<Gson> gsonDbProvider, Provider<Gson> gsonWsProvider) {
        return new ConnectedVehicleManager_MembersInjector(retrofitProvider, accountManagerProvider, databaseProvider, gsonDbProvider, gsonWsProvider);
    }
}
