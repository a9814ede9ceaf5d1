/*
 * Wires the SDK's providers container and sync manager out of other SDK components using Dagger
 * factories. The Builder collects the needed components, and build() rejects any that are missing
 * and supplies a default SyncManagerModule. The constructor then runs initialize() once to chain
 * the factories. Adapters pull objects out of the supplied components, and further factories
 * combine them into the refueling database service, cost manager, cost provider, mileage manager,
 * providers container and sync manager. Nothing is built until pc() or sm() calls get() on a top
 * factory, which then pulls through the chain.
 */
package com.bosch.mome.cdl.sdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.internal.CostProviderFactory;
import com.bosch.mome.cdl.sdk.managers.CostManager_Factory;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService_Factory;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class DaggerProviderContainerComponent implements ProviderContainerComponent {
  private Factory<GarageProvider> garageProviderFactory;

  private Factory<ConnectedVehicleProvider> connectedVehicleProviderFactory;

  private Factory<ErrorProvider> errorProviderFactory;

  private Factory<TriplogProvider> triplogProviderFactory;

  private Factory<RefuelProvider> refuelProviderFactory;

  private Factory<Database> databaseFactory;

  private RefuelingDatabaseService_Factory refuelingDatabaseServiceFactory;

  private Factory<Gson> gsonFactory;

  private Factory<SharedPreferences> sharedPreferencesFactory;

  private Factory<Retrofit> retrofitFactory;

  private CostManager_Factory costManagerFactory;

  private CostProviderFactory costProvider;

  /**
   * Raw Factory type, so pc() has to cast what get() returns.
   */
  private Factory providersContainerFactory;

  private Factory<Context> contextFactory;

  private MileageManager_Factory mileageManagerFactory;

  /**
   * Raw like providersContainerFactory, so sm() casts its result to SyncManager.
   */
  private Factory syncManagerFactory;

  /**
   * Instances come only from Builder.build(), which has already checked the required components.
   * The assert only fires when assertions are enabled.
   */
  private DaggerProviderContainerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each anonymous factory below captures its component from the builder when initialize runs
    // and calls it again on every get(). Reassigning a builder field later does not reach this
    // component. A null from the component becomes a NullPointerException rather than being passed
    // on.
    this.garageProviderFactory =
        new Factory<GarageProvider>() {
          private final GarageComponent garageComponent = builder.garageComponent;

          @Override
          public GarageProvider get() {
            GarageProvider provider = garageComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

    this.connectedVehicleProviderFactory =
        new Factory<ConnectedVehicleProvider>() {
          private final ConnectedVehicleComponent connectedVehicleComponent =
              builder.connectedVehicleComponent;

          @Override
          public ConnectedVehicleProvider get() {
            ConnectedVehicleProvider provider = connectedVehicleComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

    this.errorProviderFactory =
        new Factory<ErrorProvider>() {
          private final ErrorComponent errorComponent = builder.errorComponent;

          @Override
          public ErrorProvider get() {
            ErrorProvider provider = errorComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

    this.triplogProviderFactory =
        new Factory<TriplogProvider>() {
          private final TriplogComponent triplogComponent = builder.triplogComponent;

          @Override
          public TriplogProvider get() {
            TriplogProvider provider = triplogComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

    this.refuelProviderFactory =
        new Factory<RefuelProvider>() {
          private final RefuelComponent refuelComponent = builder.refuelComponent;

          @Override
          public RefuelProvider get() {
            RefuelProvider provider = refuelComponent.provide();
            if (provider == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provider;
          }
        };

    // Database, Gson, SharedPreferences, Retrofit and Context all come from the one
    // UtilsComponent, each through its own adapter with the same null check.
    this.databaseFactory =
        new Factory<Database>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Database get() {
            Database database = utilsComponent.db();
            if (database == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return database;
          }
        };

    // Order matters from here on: each create call takes factory fields assigned above it. Moving
    // a line above the one that sets its input would pass a null field. MembersInjectors.noOp()
    // means no members are injected into the created service.
    this.refuelingDatabaseServiceFactory =
        RefuelingDatabaseService_Factory.create(
            MembersInjectors.noOp(), databaseFactory);

    this.gsonFactory =
        new Factory<Gson>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Gson get() {
            // Uses gson2(), the Gson that UtilsComponent marks as the WebService parser, not the
            // Database one that gson() returns.
            Gson gson = utilsComponent.gson2();
            if (gson == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return gson;
          }
        };

    this.sharedPreferencesFactory =
        new Factory<SharedPreferences>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            // userPrefs() is the store carrying the bare @Preferences qualifier, not one of the
            // typed stores such as DONGLE or WEB.
            SharedPreferences preferences = utilsComponent.userPrefs();
            if (preferences == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return preferences;
          }
        };

    this.retrofitFactory =
        new Factory<Retrofit>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Retrofit get() {
            Retrofit retrofit = utilsComponent.retrofit();
            if (retrofit == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return retrofit;
          }
        };

    this.costManagerFactory =
        CostManager_Factory.create(
            refuelingDatabaseServiceFactory, gsonFactory, sharedPreferencesFactory, retrofitFactory);

    // This single costProvider factory is handed to both the providers container and the sync
    // manager factory, so both draw on the same cost manager chain.
    this.costProvider = CostProviderFactory.create(costManagerFactory);

    this.providersContainerFactory =
        ProvidersContainer_Factory.create(
            garageProviderFactory,
            connectedVehicleProviderFactory,
            errorProviderFactory,
            triplogProviderFactory,
            refuelProviderFactory,
            costProvider);

    this.contextFactory =
        new Factory<Context>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Context get() {
            Context context = utilsComponent.ctx();
            if (context == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return context;
          }
        };

    // The mileage manager reuses the same Retrofit and Database adapters that feed the cost path.
    this.mileageManagerFactory =
        MileageManager_Factory.create(retrofitFactory, databaseFactory);

    // Receives the builder's SyncManagerModule, which keeps the first SyncManager it builds. As a
    // result, this component hands out one SyncManager per module.
    this.syncManagerFactory =
        ProviderContainerComponent$SyncManagerModule_ProvideFactory.create(
            builder.syncManagerModule,
            garageProviderFactory,
            errorProviderFactory,
            refuelProviderFactory,
            triplogProviderFactory,
            contextFactory,
            connectedVehicleProviderFactory,
            mileageManagerFactory,
            costProvider);
  }

  @Override
  public ProvidersContainer pc() {
    // Each call runs the factory's get() again, which in turn calls provide() on every provider
    // component feeding the container.
    return (ProvidersContainer) providersContainerFactory.get();
  }

  @Override
  public SyncManager sm() {
    // Repeated calls return the instance the module built first, but every provider argument is
    // still fetched again each time.
    return (SyncManager) syncManagerFactory.get();
  }

  /**
   * Setters reject null at once and may be called again to replace an earlier value before
   * build().
   */
  public static final class Builder {
    private ProviderContainerComponent.SyncManagerModule syncManagerModule;

    private UtilsComponent utilsComponent;

    private GarageComponent garageComponent;

    private ConnectedVehicleComponent connectedVehicleComponent;

    private ErrorComponent errorComponent;

    private TriplogComponent triplogComponent;

    private RefuelComponent refuelComponent;

    private MileageComponent mileageComponent;

    private Builder() {}

    /**
     * Only syncManagerModule is optional; when it is absent a fresh module is created, so two
     * components built without one each get their own SyncManager. The other seven components,
     * mileageComponent included, must be set. They are checked in the order below, so the message
     * names the first one missing.
     */
    public ProviderContainerComponent build() {
      if (syncManagerModule == null) {
        this.syncManagerModule = new SyncManagerModule();
      }
      if (utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      if (garageComponent == null) {
        throw new IllegalStateException("garageComponent must be set");
      }
      if (connectedVehicleComponent == null) {
        throw new IllegalStateException("connectedVehicleComponent must be set");
      }
      if (errorComponent == null) {
        throw new IllegalStateException("errorComponent must be set");
      }
      if (triplogComponent == null) {
        throw new IllegalStateException("triplogComponent must be set");
      }
      if (refuelComponent == null) {
        throw new IllegalStateException("refuelComponent must be set");
      }
      if (mileageComponent == null) {
        throw new IllegalStateException("mileageComponent must be set");
      }
      // initialize() reads the builder's fields once, so changing the builder after build() does
      // not affect the returned component.
      return new DaggerProviderContainerComponent(this);
    }

    /**
     * Passing the same module to several builders makes their components share that module's
     * cached SyncManager.
     */
    public Builder syncManagerModule(SyncManagerModule syncManagerModule) {
      if (syncManagerModule == null) {
        throw new NullPointerException("syncManagerModule");
      }
      this.syncManagerModule = syncManagerModule;
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      this.utilsComponent = utilsComponent;
      return this;
    }

    public Builder garageComponent(GarageComponent garageComponent) {
      if (garageComponent == null) {
        throw new NullPointerException("garageComponent");
      }
      this.garageComponent = garageComponent;
      return this;
    }

    public Builder connectedVehicleComponent(ConnectedVehicleComponent connectedVehicleComponent) {
      if (connectedVehicleComponent == null) {
        throw new NullPointerException("connectedVehicleComponent");
      }
      this.connectedVehicleComponent = connectedVehicleComponent;
      return this;
    }

    public Builder errorComponent(ErrorComponent errorComponent) {
      if (errorComponent == null) {
        throw new NullPointerException("errorComponent");
      }
      this.errorComponent = errorComponent;
      return this;
    }

    public Builder triplogComponent(TriplogComponent triplogComponent) {
      if (triplogComponent == null) {
        throw new NullPointerException("triplogComponent");
      }
      this.triplogComponent = triplogComponent;
      return this;
    }

    public Builder refuelComponent(RefuelComponent refuelComponent) {
      if (refuelComponent == null) {
        throw new NullPointerException("refuelComponent");
      }
      this.refuelComponent = refuelComponent;
      return this;
    }

    public Builder mileageComponent(MileageComponent mileageComponent) {
      if (mileageComponent == null) {
        throw new NullPointerException("mileageComponent");
      }
      this.mileageComponent = mileageComponent;
      return this;
    }
  }
}
