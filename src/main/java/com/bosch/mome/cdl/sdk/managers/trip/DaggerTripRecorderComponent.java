/*
 * Wires the dependencies of the trip recorders from thirteen upstream components. Builder collects
 * those components, build() checks that every one is set, and the private constructor runs
 * initialize(). initialize() wraps each upstream accessor in a Factory and chains those factories
 * into member injectors and into factories for RecorderGPS and TriplogManager. The inject methods
 * fill TripRecorderDiax and TripRecorderManual instances, and the accessor methods hand out
 * objects on demand. Nothing is kept between calls: every accessor call goes back through its
 * factory chain to the upstream components that initialize() captured once.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.track.TrackManager;
import com.bosch.mome.cdl.sdk.dongle.track.TrackManager_Factory;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.managers.TriplogManager_Factory;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager_Factory;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager_Factory;
import com.bosch.mome.cdl.sdk.managers.mileage.DaggerMileageManagerComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.managers.vehicle.DaggerGarageVehicleManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class DaggerTripRecorderComponent implements TripRecorderComponent {
    /**
     * True when assertions are disabled for this class, so the null-builder check in the
     * constructor runs only under -ea. With assertions off, a null builder instead fails with a
     * NullPointerException as soon as initialize() reads its first field.
     */
    private static boolean assertionsDisabled = !DaggerTripRecorderComponent.class.desiredAssertionStatus();
    private Factory<AccountProvider> accountProvider;
    private AccountManager_Factory accountManagerFactory;
    private Factory<Context> contextProvider;
    private Factory<CostProvider> costProvider;
    private Factory<Database> databaseProvider;
    private Factory<DrivingProvider> drivingProvider;
    private Factory<EventSubjectHolder> eventBusWriterProvider;
    private Factory<SharedPreferences> userListPrefsProvider;
    /**
     * Built from the account provider and trackManagerFactory. recorderGPS() calls it afresh on
     * every request.
     */
    private RecorderGPS_Factory recorderGPSFactory;
    private Factory<SharedPreferences> encryptedPrefsProvider;
    private Factory<Gson> gsonProvider;
    private Factory<MapWebservice> mapWebserviceProvider;
    private Factory<MileageManager> mileageManagerProvider;
    private Factory<GarageVehicleManager> garageVehicleManagerProvider;
    private MapManager_Factory mapManagerFactory;
    private Factory<Retrofit> retrofitProvider;
    private Factory<ServerSelection> serverChangeProvider;
    private Factory<GarageProvider> garageProvider;
    private Factory<FuelProvider> fuelProvider;
    private Factory<SharedPreferences> userPrefsProvider;
    private Factory<ErrorProvider> errorProvider;
    /**
     * Created once in initialize() from the mileage, fuel, recorder and error factories plus a
     * RecorderDiax factory, then reused by every inject(TripRecorderDiax) call.
     */
    private TripRecorderDiax_MembersInjector tripRecorderDiaxMembersInjector;
    private Factory<TripProvider> tripProvider;
    private TripRecorderManual_MembersInjector tripRecorderManualMembersInjector;
    private Factory<RecorderProvider> recorderProvider;
    private Factory<TrackManager> trackManagerFactory;
    /**
     * Combines eight factories, two of them factories of other managers. triplogManager() goes
     * through it on every call.
     */
    private TriplogManager_Factory triplogManagerFactory;

    // package-private entry point; the byte argument is unused
    DaggerTripRecorderComponent(Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Only reached through build(), which has already checked all thirteen components, so
     * initialize() reads builder fields without further null checks.
     */
    private DaggerTripRecorderComponent(Builder builder) {
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }
        initialize(builder);
    }

    /**
     * Instances are only made through this method or the package-private byte constructor, because
     * the no-argument constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wires every factory in dependency order. Each create() call receives the current values of
     * the fields it is given, so those fields must already be assigned above it; moving a
     * dependent line earlier would hand it null. Each anonymous factory copies its builder
     * component into its own field when it is created, so later changes to the Builder do not
     * reach this component.
     */
    private void initialize(final Builder builder) {
        // Every anonymous Factory in this method follows the same pattern. get() asks the captured
        // upstream component for a value on each call and throws a NullPointerException rather
        // than pass null on, so a missing upstream binding shows up at the point of use, not in
        // build().
        this.mileageManagerProvider = new Factory<MileageManager>() {
            private final DaggerMileageManagerComponent mileageManagerComponent = builder.mileageManagerComponent;

            @Override
            public MileageManager get() {
                MileageManager mileageManager = this.mileageManagerComponent.getMileageManager();
                if (mileageManager != null) {
                    return mileageManager;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.fuelProvider = new Factory<FuelProvider>() {
            private final FuelComponent fuelComponent = builder.fuelComponent;

            @Override
            public FuelProvider get() {
                FuelProvider provide = this.fuelComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.recorderProvider = new Factory<RecorderProvider>() {
            private final RecorderComponent recorderComponent = builder.recorderComponent;

            @Override
            public RecorderProvider get() {
                RecorderProvider provide = this.recorderComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.errorProvider = new Factory<ErrorProvider>() {
            private final ErrorComponent errorComponent = builder.errorComponent;

            @Override
            public ErrorProvider get() {
                ErrorProvider provide = this.errorComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Needs the mileage, fuel, recorder and error factories assigned just above.
        // RecorderDiax_Factory.create() takes nothing from this component, and the noOp first
        // argument adds no further injection.
        this.tripRecorderDiaxMembersInjector = TripRecorderDiax_MembersInjector.create(MembersInjectors.noOp(), RecorderDiax_Factory.create(), this.mileageManagerProvider, this.fuelProvider, this.recorderProvider, this.errorProvider);
        // The manual recorder needs only the mileage manager, so it shares the same
        // mileageManagerProvider instance as the Diax injector.
        this.tripRecorderManualMembersInjector = TripRecorderManual_MembersInjector.create(MembersInjectors.noOp(), this.mileageManagerProvider);
        this.accountProvider = new Factory<AccountProvider>() {
            private final AccountComponent accountComponent = builder.accountComponent;

            @Override
            public AccountProvider get() {
                AccountProvider provide = this.accountComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Context and TripProvider are set up here because trackManagerFactory, two steps below,
        // takes both.
        this.contextProvider = new Factory<Context>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get() {
                Context ctx = this.utilsComponent.ctx();
                if (ctx != null) {
                    return ctx;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.tripProvider = new Factory<TripProvider>() {
            private final TripComponent tripComponent = builder.tripComponent;

            @Override
            public TripProvider get() {
                TripProvider provide = this.tripComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.trackManagerFactory = TrackManager_Factory.create(MembersInjectors.noOp(), this.contextProvider, this.tripProvider);
        // Depends on accountProvider and trackManagerFactory, so both must be assigned before this
        // line.
        this.recorderGPSFactory = RecorderGPS_Factory.create(this.accountProvider, this.trackManagerFactory);
        // The next seven factories all draw from the same utilsComponent, each holding its own
        // reference to it. They must exist before accountManagerFactory, which takes every one of
        // them.
        this.databaseProvider = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database db = this.utilsComponent.db();
                if (db != null) {
                    return db;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // This factory and the next two return SharedPreferences and differ only in which
        // utilsComponent accessor they call.
        this.userPrefsProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences userPrefs = this.utilsComponent.userPrefs();
                if (userPrefs != null) {
                    return userPrefs;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.userListPrefsProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences userListPrefs = this.utilsComponent.userListPrefs();
                if (userListPrefs != null) {
                    return userListPrefs;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.encryptedPrefsProvider = new Factory<SharedPreferences>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences encryptedPrefs = this.utilsComponent.encryptedPrefs();
                if (encryptedPrefs != null) {
                    return encryptedPrefs;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.gsonProvider = new Factory<Gson>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                Gson gson2 = this.utilsComponent.gson2();
                if (gson2 != null) {
                    return gson2;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.retrofitProvider = new Factory<Retrofit>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                Retrofit retrofit = this.utilsComponent.retrofit();
                if (retrofit != null) {
                    return retrofit;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.serverChangeProvider = new Factory<ServerSelection>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public ServerSelection get() {
                ServerSelection serverChange = this.utilsComponent.serverChange();
                if (serverChange != null) {
                    return serverChange;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Argument order matters here. The three SharedPreferences factories share a type, so the
        // compiler cannot catch a mix-up among the user, user-list and encrypted preferences.
        this.accountManagerFactory = AccountManager_Factory.create(this.userPrefsProvider, this.userListPrefsProvider, this.encryptedPrefsProvider, this.gsonProvider, this.retrofitProvider, this.serverChangeProvider, this.databaseProvider);
        this.mapWebserviceProvider = new Factory<MapWebservice>() {
            private final MapExtensionComponent mapExtensionComponent = builder.mapExtensionComponent;

            @Override
            public MapWebservice get() {
                MapWebservice WEBSERVICE = this.mapExtensionComponent.WEBSERVICE();
                if (WEBSERVICE != null) {
                    return WEBSERVICE;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.garageProvider = new Factory<GarageProvider>() {
            private final GarageComponent garageComponent = builder.garageComponent;

            @Override
            public GarageProvider get() {
                GarageProvider provide = this.garageComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Needs the map webservice from mapExtensionComponent, the shared database factory and the
        // garage provider, all assigned just above.
        this.mapManagerFactory = MapManager_Factory.create(this.mapWebserviceProvider, this.databaseProvider, this.garageProvider);
        this.garageVehicleManagerProvider = new Factory<GarageVehicleManager>() {
            private final DaggerGarageVehicleManagerComponent garageVehicleManagerComponent = builder.garageVehicleManagerComponent;

            @Override
            public GarageVehicleManager get() {
                GarageVehicleManager garageVehicleManager = this.garageVehicleManagerComponent.getGarageVehicleManager();
                if (garageVehicleManager != null) {
                    return garageVehicleManager;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        // Comes after accountManagerFactory and mapManagerFactory because it consumes both. The
        // databaseProvider, userPrefsProvider, retrofitProvider and gsonProvider instances are the
        // same ones given to accountManagerFactory.
        this.triplogManagerFactory = TriplogManager_Factory.create(this.databaseProvider, this.accountManagerFactory, this.mapManagerFactory, this.garageVehicleManagerProvider, this.mileageManagerProvider, this.userPrefsProvider, this.retrofitProvider, this.gsonProvider);
        // costProvider, eventBusWriterProvider and drivingProvider feed no other factory and are
        // only read by their matching accessor methods, so their position at the end of
        // initialize() carries no ordering constraint.
        this.costProvider = new Factory<CostProvider>() {
            private final CostComponent costComponent = builder.costComponent;

            @Override
            public CostProvider get() {
                CostProvider provide = this.costComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.eventBusWriterProvider = new Factory<EventSubjectHolder>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public EventSubjectHolder get() {
                EventSubjectHolder eventBusWriter = this.utilsComponent.eventBusWriter();
                if (eventBusWriter != null) {
                    return eventBusWriter;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
        this.drivingProvider = new Factory<DrivingProvider>() {
            private final DrivingComponent drivingComponent = builder.drivingComponent;

            @Override
            public DrivingProvider get() {
                DrivingProvider provide = this.drivingComponent.provide();
                if (provide != null) {
                    return provide;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
        };
    }

    /**
     * Reuses the injector built in initialize(), with the same factories on every call.
     */
    @Override
    public final void inject(TripRecorderDiax tripRecorderDiax) {
        this.tripRecorderDiaxMembersInjector.injectMembers(tripRecorderDiax);
    }

    @Override
    public final void inject(TripRecorderManual tripRecorderManual) {
        this.tripRecorderManualMembersInjector.injectMembers(tripRecorderManual);
    }

    /**
     * The base TripRecorder gets a no-op injector, so this call leaves the instance unchanged.
     */
    @Override
    public final void inject(TripRecorder tripRecorder) {
        MembersInjectors.noOp().injectMembers(tripRecorder);
    }

    /**
     * No instance is kept here, so each call returns whatever recorderGPSFactory builds at that
     * moment.
     */
    @Override
    public final RecorderGPS recorderGPS() {
        return (RecorderGPS) this.recorderGPSFactory.get();
    }

    /**
     * Like recorderGPS(), goes through the factory chain on every call and keeps no result.
     */
    @Override
    public final TriplogManager triplogManager() {
        return (TriplogManager) this.triplogManagerFactory.get();
    }

    /**
     * Delegates to the upstream cost component on each call and throws a NullPointerException if
     * it returns null. The event bus, account and driving accessors below behave the same way.
     */
    @Override
    public final CostProvider costProvider() {
        return this.costProvider.get();
    }

    @Override
    public final EventSubjectHolder eventBusWriter() {
        return this.eventBusWriterProvider.get();
    }

    @Override
    public final AccountProvider accountProvider() {
        return this.accountProvider.get();
    }

    @Override
    public final DrivingProvider drivingProvider() {
        return this.drivingProvider.get();
    }

    /**
     * Collects the thirteen upstream components in package-private fields that initialize() reads
     * directly. A repeated setter call replaces the earlier value.
     */
    public static final class Builder {
        TripComponent tripComponent;
        DaggerMileageManagerComponent mileageManagerComponent;
        TriplogComponent triplogComponent;
        DrivingComponent drivingComponent;
        ErrorComponent errorComponent;
        MapExtensionComponent mapExtensionComponent;
        CostComponent costComponent;
        FuelComponent fuelComponent;
        DaggerGarageVehicleManagerComponent garageVehicleManagerComponent;
        GarageComponent garageComponent;
        AccountComponent accountComponent;
        UtilsComponent utilsComponent;
        RecorderComponent recorderComponent;

        // package-private entry point; the byte argument is unused
        Builder(byte unused) {
            this();
        }

        private Builder() {}

        /**
         * Every setter follows this pattern: null throws a NullPointerException carrying the
         * parameter name; otherwise the value is stored and the builder is returned for chaining.
         */
        public Builder tripComponent(TripComponent tripComponent) {
            if (tripComponent == null) {
                throw new NullPointerException("tripComponent");
            }
            this.tripComponent = tripComponent;
            return this;
        }

        public Builder mileageManagerComponent(DaggerMileageManagerComponent mileageManagerComponent) {
            if (mileageManagerComponent == null) {
                throw new NullPointerException("mileageManagerComponent");
            }
            this.mileageManagerComponent = mileageManagerComponent;
            return this;
        }

        public Builder triplogComponent(TriplogComponent triplogComponent) {
            if (triplogComponent == null) {
                throw new NullPointerException("triplogComponent");
            }
            this.triplogComponent = triplogComponent;
            return this;
        }

        public Builder drivingComponent(DrivingComponent drivingComponent) {
            if (drivingComponent == null) {
                throw new NullPointerException("drivingComponent");
            }
            this.drivingComponent = drivingComponent;
            return this;
        }

        public Builder errorComponent(ErrorComponent errorComponent) {
            if (errorComponent == null) {
                throw new NullPointerException("errorComponent");
            }
            this.errorComponent = errorComponent;
            return this;
        }

        public Builder mapExtensionComponent(MapExtensionComponent mapExtensionComponent) {
            if (mapExtensionComponent == null) {
                throw new NullPointerException("mapExtensionComponent");
            }
            this.mapExtensionComponent = mapExtensionComponent;
            return this;
        }

        public Builder costComponent(CostComponent costComponent) {
            if (costComponent == null) {
                throw new NullPointerException("costComponent");
            }
            this.costComponent = costComponent;
            return this;
        }

        public Builder fuelComponent(FuelComponent fuelComponent) {
            if (fuelComponent == null) {
                throw new NullPointerException("fuelComponent");
            }
            this.fuelComponent = fuelComponent;
            return this;
        }

        public Builder garageVehicleManagerComponent(DaggerGarageVehicleManagerComponent garageVehicleManagerComponent) {
            if (garageVehicleManagerComponent == null) {
                throw new NullPointerException("garageVehicleManagerComponent");
            }
            this.garageVehicleManagerComponent = garageVehicleManagerComponent;
            return this;
        }

        public Builder garageComponent(GarageComponent garageComponent) {
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            this.garageComponent = garageComponent;
            return this;
        }

        public Builder accountComponent(AccountComponent accountComponent) {
            if (accountComponent == null) {
                throw new NullPointerException("accountComponent");
            }
            this.accountComponent = accountComponent;
            return this;
        }

        public Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            this.utilsComponent = utilsComponent;
            return this;
        }

        public Builder recorderComponent(RecorderComponent recorderComponent) {
            if (recorderComponent == null) {
                throw new NullPointerException("recorderComponent");
            }
            this.recorderComponent = recorderComponent;
            return this;
        }

        /**
         * Checks the components in field order and reports only the first one missing. For
         * example, a builder with only tripComponent set fails on DaggerMileageManagerComponent.
         */
        public DaggerTripRecorderComponent build() {
            if (this.tripComponent == null) {
                throw new IllegalStateException(TripComponent.class.getCanonicalName() + " must be set");
            }
            if (this.mileageManagerComponent == null) {
                throw new IllegalStateException(DaggerMileageManagerComponent.class.getCanonicalName() + " must be set");
            }
            if (this.triplogComponent == null) {
                throw new IllegalStateException(TriplogComponent.class.getCanonicalName() + " must be set");
            }
            if (this.drivingComponent == null) {
                throw new IllegalStateException(DrivingComponent.class.getCanonicalName() + " must be set");
            }
            if (this.errorComponent == null) {
                throw new IllegalStateException(ErrorComponent.class.getCanonicalName() + " must be set");
            }
            if (this.mapExtensionComponent == null) {
                throw new IllegalStateException(MapExtensionComponent.class.getCanonicalName() + " must be set");
            }
            if (this.costComponent == null) {
                throw new IllegalStateException(CostComponent.class.getCanonicalName() + " must be set");
            }
            if (this.fuelComponent == null) {
                throw new IllegalStateException(FuelComponent.class.getCanonicalName() + " must be set");
            }
            if (this.garageVehicleManagerComponent == null) {
                throw new IllegalStateException(DaggerGarageVehicleManagerComponent.class.getCanonicalName() + " must be set");
            }
            if (this.garageComponent == null) {
                throw new IllegalStateException(GarageComponent.class.getCanonicalName() + " must be set");
            }
            if (this.accountComponent == null) {
                throw new IllegalStateException(AccountComponent.class.getCanonicalName() + " must be set");
            }
            if (this.utilsComponent == null) {
                throw new IllegalStateException(UtilsComponent.class.getCanonicalName() + " must be set");
            }
            if (this.recorderComponent == null) {
                throw new IllegalStateException(RecorderComponent.class.getCanonicalName() + " must be set");
            }
            // The byte argument only selects the package-private constructor; its value is
            // ignored.
            return new DaggerTripRecorderComponent(this, (byte) 0);
        }
    }
}
