/*
 * Assembles the triplog dependency graph from five external components and one module held on the
 * builder. initialize wraps each external component method in a factory that rejects null, then
 * combines those wrappers into map, mileage and triplog manager factories. It ends by building an
 * injector and a provider factory. inject fills a TriplogProvider's manager, Gson and preferences
 * fields through the injector, while provide passes creation to the module. The builder must be
 * complete before construction, because the wrappers copy its fields when initialize runs.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.TriplogManager_Factory;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager_Factory;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.managers.vehicle.DaggerGarageVehicleManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class TriplogComponentImpl implements TriplogComponent {
    /**
     * Raw-typed Factory fields, so code that calls get() on them, such as
     * TriplogProviderMembersInjector, casts the result.
     */
    private Factory databaseFactory;

    private Factory accountManagerFactory;

    private Factory mapWebserviceFactory;

    private Factory garageProviderFactory;

    private MapManager_Factory mapManagerFactory;

    private Factory garageVehicleManagerFactory;

    private Factory retrofitFactory;

    private MileageManager_Factory mileageManagerFactory;

    private Factory preferencesFactory;

    private Factory gsonFactory;

    private TriplogManager_Factory triplogManagerFactory;

    private TriplogProviderMembersInjector triplogMembersInjector;

    private TriplogProviderFactory triplogProviderFactory;

    // Entry point for callers outside this class; the second argument is ignored.
    public TriplogComponentImpl(TriplogComponentBuilder builder, byte b) {
        this(builder);
    }

    private TriplogComponentImpl(TriplogComponentBuilder builder) {
        // The assert checks only with assertions enabled; otherwise a null builder fails in
        // initialize with a NullPointerException when the first wrapper reads
        // builder.utilsComponent.
        assert builder != null;
        initialize(builder);
    }

    public static TriplogComponentBuilder builder() {
        return new TriplogComponentBuilder();
    }

    private void initialize(final TriplogComponentBuilder builder) {

        // Each wrapper copies its component reference from the builder at construction. A
        // component left null on the builder therefore fails only when get() is first called, not
        // here.
        this.databaseFactory = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database provided = utilsComponent.db();
                // A null from the component becomes a NullPointerException with a fixed message,
                // so the manager factories built below never receive null from this wrapper.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.accountManagerFactory = new Factory<AccountManager>() {
            private final DaggerAccountManagerComponent accountManagerComponent = builder.accountManagerComponent;

            @Override
            public AccountManager get() {
                AccountManager provided = accountManagerComponent.getAccountManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The web-service wrapper calls the component's WEBSERVICE method, and applies the same
        // null rule as the other wrappers.
        this.mapWebserviceFactory = new Factory<MapWebservice>() {
            private final MapExtensionComponent mapExtensionComponent = builder.mapExtensionComponent;

            @Override
            public MapWebservice get() {
                MapWebservice provided = mapExtensionComponent.WEBSERVICE();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.garageProviderFactory = new Factory<GarageProvider>() {
            private final GarageComponent garageComponent = builder.garageComponent;

            @Override
            public GarageProvider get() {
                GarageProvider provided = garageComponent.provide();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // MapManager_Factory takes the web-service, database and garage-provider wrappers, so all
        // three must be assigned above this line; an unassigned field would be passed as null.
        this.mapManagerFactory = MapManager_Factory.create(mapWebserviceFactory, databaseFactory, garageProviderFactory);
        this.garageVehicleManagerFactory = new Factory<GarageVehicleManager>() {
            private final DaggerGarageVehicleManagerComponent garageVehicleManagerComponent = builder.garageVehicleManagerComponent;

            @Override
            public GarageVehicleManager get() {
                GarageVehicleManager provided = garageVehicleManagerComponent.getGarageVehicleManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // utilsComponent is read separately by the database, Retrofit, preferences and Gson
        // wrappers, and each keeps its own copy of the reference.
        this.retrofitFactory = new Factory<Retrofit>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                Retrofit provided = utilsComponent.retrofit();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Mileage depends on the Retrofit and database wrappers, both assigned by this point.
        this.mileageManagerFactory = MileageManager_Factory.create(retrofitFactory, databaseFactory);
        this.preferencesFactory = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences provided = utilsComponent.userPrefs();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.gsonFactory = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                // This wrapper uses gson2 rather than gson; in UtilsComponentImpl that is the Gson
                // also passed to the HTTP client and Retrofit.
                Gson provided = utilsComponent.gson2();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The last manager in the chain needs all eight factories assigned above. The database,
        // Retrofit, preferences and Gson wrappers are the same objects given to the map and
        // mileage managers.
        this.triplogManagerFactory = TriplogManager_Factory.create(databaseFactory, accountManagerFactory, mapManagerFactory, garageVehicleManagerFactory, mileageManagerFactory, preferencesFactory, retrofitFactory, gsonFactory);
        // The same Gson and preferences factories go to both the manager and the injector, so an
        // injected provider's fields come from the same sources as the manager's dependencies.
        this.triplogMembersInjector = TriplogProviderMembersInjector.create(triplogManagerFactory, gsonFactory, preferencesFactory);
        // The provider factory uses only the module; a null module trips its assert, or fails on
        // the first provide() when assertions are off.
        this.triplogProviderFactory = TriplogProviderFactory.create(builder.triplogModule);
    }

    @Override
    public void inject(TriplogProvider triplogProvider) {
        // Every call reruns all three lookups and overwrites fields already set on that provider.
        triplogMembersInjector.injectMembers(triplogProvider);
    }

    @Override
    public TriplogProvider provide() {
        return triplogProviderFactory.get();
    }


    /**
     * All six fields start as null and have no setters. Any field left unset fails later, when its
     * factory is first used, rather than when the component is built.
     */
    public static final class TriplogComponentBuilder {
        public UtilsComponent utilsComponent;

        public DaggerAccountManagerComponent accountManagerComponent;

        public MapExtensionComponent mapExtensionComponent;

        public GarageComponent garageComponent;

        public DaggerGarageVehicleManagerComponent garageVehicleManagerComponent;

        public TriplogComponent.TriplogModule triplogModule;

        private TriplogComponentBuilder() {
        }

    }


}
