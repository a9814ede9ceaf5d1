/*
 * Wires the garage vehicle manager component. The constructor wraps dependencies from the
 * utilities, account manager and connected vehicle manager components in forwarding providers that
 * reject null, and adds a factory for the garage vehicle database service built on the database
 * provider. All five go to the members injector, while the module factory returns the shared
 * garage manager. Producer in GarageVehicleManagerComponent must set every builder field before
 * construction.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.GarageVehicleDatabaseService_Factory;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerGarageVehicleManagerComponent implements GarageVehicleManagerComponent {
    private Provider<AccountManager> accountManagerProvider;
    private Provider<ConnectedVehicleManager> connectedVehicleManagerProvider;
    private Provider<Database> databaseProvider;
    private GarageVehicleDatabaseService_Factory garageVehicleDatabaseServiceProvider;
    private GarageVehicleManager_MembersInjector membersInjector;
    private GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory provideManagerFactory;
    private Provider<Retrofit> retrofitProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Package-visible fields that Producer fills directly; the constructor reads them once.
     */
    public static final class Builder {
        DaggerAccountManagerComponent accountManagerComponent;
        DaggerConnectedVehicleManagerComponent connectedVehicleManagerComponent;
        GarageVehicleManagerModule module;
        UtilsComponent utilsComponent;

        private Builder() {
        }

        Builder(byte b) {
            this();
        }
    }

    /**
     * The byte argument only separates this package-visible constructor from the private one it
     * forwards to.
     */
    DaggerGarageVehicleManagerComponent(Builder builder, byte b) {
        this(builder);
    }

    public static Builder builder() {
        return new Builder((byte) 0);
    }

    private DaggerGarageVehicleManagerComponent(final Builder builder) {
        assert builder != null;
        // Like the other providers here, it keeps the builder's component but resolves the value
        // on each get, with no caching.
        this.retrofitProvider = new Factory<Retrofit>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public final Retrofit get() {
                Retrofit retrofit = this.utilsComponent.retrofit();
                if (retrofit == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }
        };
        this.accountManagerProvider = new Factory<AccountManager>() {
            private final DaggerAccountManagerComponent accountManagerComponent = builder.accountManagerComponent;

            @Override
            public final AccountManager get() {
                AccountManager accountManager = this.accountManagerComponent.getAccountManager();
                if (accountManager == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return accountManager;
            }
        };
        // Asks the connected vehicle component for its shared manager. That component returns the
        // manager without injecting it, so the manager's fields depend on a separate inject call.
        this.connectedVehicleManagerProvider = new Factory<ConnectedVehicleManager>() {
            private final DaggerConnectedVehicleManagerComponent connectedVehicleManagerComponent = builder.connectedVehicleManagerComponent;

            @Override
            public final ConnectedVehicleManager get() {
                ConnectedVehicleManager connectedVehicleManager = this.connectedVehicleManagerComponent.getConnectedVehicleManager();
                if (connectedVehicleManager == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return connectedVehicleManager;
            }
        };
        this.databaseProvider = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public final Database get() {
                Database database = this.utilsComponent.db();
                if (database == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };
        // Needs databaseProvider to be assigned first, since the factory is created with it. The
        // no-op members injector means this component does no field injection on the service.
        this.garageVehicleDatabaseServiceProvider = GarageVehicleDatabaseService_Factory.create(MembersInjectors.noOp(), this.databaseProvider);
        this.sharedPreferencesProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public final SharedPreferences get() {
                // The preferences injected into the garage manager are the utilities component's
                // user preferences.
                SharedPreferences preferences = this.utilsComponent.userPrefs();
                if (preferences == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return preferences;
            }
        };
        // Created after all providers exist, because create stores the references passed at this
        // moment, and a null here would only surface on injection.
        this.membersInjector = GarageVehicleManager_MembersInjector.create(this.retrofitProvider, this.accountManagerProvider, this.connectedVehicleManagerProvider, this.garageVehicleDatabaseServiceProvider, this.sharedPreferencesProvider);
        // Relies on Producer having set a non-null module.
        this.provideManagerFactory = GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory.create(builder.module);
    }

    /**
     * Fills the given garage manager's fields, fetching fresh values from each provider on every
     * call.
     */
    @Override
    public final void inject(GarageVehicleManager target) {
        this.membersInjector.injectMembers(target);
    }

    /**
     * Returns the shared garage manager without injecting it; inject must be called separately for
     * its fields to be set.
     */
    @Override
    public final GarageVehicleManager getGarageVehicleManager() {
        return this.provideManagerFactory.get();
    }
}
