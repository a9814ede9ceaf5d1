/*
 * Wires the connected vehicle manager component. The constructor wraps each dependency from the
 * utilities and account manager components in a provider that forwards to them and rejects null.
 * It then builds the members injector from these providers and the factory that returns the shared
 * manager. Producer in ConnectedVehicleManagerComponent must set every builder field before
 * construction, since the constructor reads them.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerConnectedVehicleManagerComponent implements ConnectedVehicleManagerComponent {
    private Provider<AccountManager> accountManagerProvider;
    private Provider<Database> databaseProvider;
    private Provider<Gson> gsonDbProvider;
    private Provider<Gson> gsonWsProvider;
    private ConnectedVehicleManager_MembersInjector membersInjector;
    private ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory provideManagerFactory;
    private Provider<Retrofit> retrofitProvider;

    /**
     * Holds the parts the constructor reads; its fields are package-visible so Producer can set
     * them directly.
     */
    public static final class Builder {
        DaggerAccountManagerComponent accountManagerComponent;
        ConnectedVehicleManagerModule module;
        UtilsComponent utilsComponent;

        private Builder() {
        }

        Builder(byte b) {
            this();
        }
    }

    /**
     * The byte argument only separates this package-visible constructor from the private one,
     * which it forwards to.
     */
    DaggerConnectedVehicleManagerComponent(Builder builder, byte b) {
        this(builder);
    }

    public static Builder builder() {
        return new Builder((byte) 0);
    }

    private DaggerConnectedVehicleManagerComponent(final Builder builder) {
        assert builder != null;
        // Each provider copies its source component from the builder now but asks that component
        // for the value on every get call, so nothing is cached here.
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
        // gsonDbProvider reads gson and gsonWsProvider reads gson2, so the manager's two Gson
        // fields come from different utilities methods.
        this.gsonDbProvider = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public final Gson get() {
                Gson gson = this.utilsComponent.gson();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };
        this.gsonWsProvider = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public final Gson get() {
                Gson gson = this.utilsComponent.gson2();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };
        // Must run after all five providers are assigned, since create stores whatever references
        // the fields hold at this point.
        this.membersInjector = ConnectedVehicleManager_MembersInjector.create(this.retrofitProvider, this.accountManagerProvider, this.databaseProvider, this.gsonDbProvider, this.gsonWsProvider);
        // Uses the builder's module, which Producer always sets to a non-null instance.
        this.provideManagerFactory = ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory.create(builder.module);
    }

    /**
     * Sets the dependency fields of the given manager by fetching current values from all five
     * providers.
     */
    @Override
    public final void inject(ConnectedVehicleManager target) {
        this.membersInjector.injectMembers(target);
    }

    /**
     * Returns the shared manager from the module without injecting it; callers that need its
     * fields filled must also call inject.
     */
    @Override
    public final ConnectedVehicleManager getConnectedVehicleManager() {
        return this.provideManagerFactory.get();
    }
}
