/*
 * Wires DiaxReader's injected fields from five upstream components using Dagger factories. The
 * builder collects the components, build checks that every one is present, and initialize turns
 * each into a Factory that asks its component for a value on every get. The database and Gson
 * factories feed a VehicleStatusDatabaseService factory, and the five field factories are combined
 * into one members injector that inject applies to a DiaxReader.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService_Factory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DaggerDiaxReaderComponent implements DiaxReaderComponent {
  private Factory<MileageManager> mileageManagerProvider;
  private Factory<ErrorProvider> errorProvider;

  private Factory<GarageProvider> garageProvider;

  private Factory<Database> databaseProvider;

  private Factory<Gson> gsonProvider;

  /**
   * Built from databaseProvider and gsonProvider, so it can only be created after both are
   * assigned in initialize.
   */
  private VehicleStatusDatabaseService_Factory vehicleStatusDatabaseServiceProvider;

  private MembersInjector<DiaxReader> diaxReaderMembersInjector;

  private Factory<LiveDongleProvider> liveDongleProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that every
   * component is set. The assert runs only when JVM assertions are enabled.
   */
  private DaggerDiaxReaderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. The database and Gson factories must be assigned before the service
   * factory that takes them, and the members injector is created last because it takes all five
   * field factories.
   */
  private void initialize(final Builder builder) {

    this.mileageManagerProvider =
        new Factory<MileageManager>() {
          // The component is read from the builder once, when the factory is created. The
          // MileageManager is fetched from it on every get call and is not cached.
          private final MileageManagerComponent mileageManagerComponent =
              builder.mileageManagerComponent;

          @Override
          public MileageManager get() {
            MileageManager provided =
                mileageManagerComponent.getMileageManager();
            // A null from the component is thrown as a NullPointerException when get runs, not
            // when the component is built. The same check repeats in every factory below.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.errorProvider =
        new Factory<ErrorProvider>() {
          private final ErrorComponent errorComponent =
                  builder.errorComponent;

          @Override
          public ErrorProvider get() {
            ErrorProvider provided =
                    errorComponent.provide();
            if (provided == null) {
              throw new NullPointerException(
                      "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.garageProvider =
            new Factory<GarageProvider>() {
              private final GarageComponent garageComponent =
                      builder.garageComponent;

              @Override
              public GarageProvider get() {
                GarageProvider provided =
                        garageComponent.provide();
                if (provided == null) {
                  throw new NullPointerException(
                          "Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.databaseProvider =
        new Factory<Database>() {
          // The database and Gson factories both read from the same UtilsComponent.
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Database get() {
            Database provided = utilsComponent.db();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.gsonProvider =
        new Factory<Gson>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Gson get() {
            Gson provided = utilsComponent.gson();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // noOp means no fields of the service are injected after it is constructed; only the two
    // factories are passed in.
    this.vehicleStatusDatabaseServiceProvider =
        VehicleStatusDatabaseService_Factory.create(
            MembersInjectors.noOp(), databaseProvider, gsonProvider);

    this.liveDongleProvider =
            new Factory<LiveDongleProvider>() {
              private final LiveDongleComponent liveDongleComponent =
                      builder.liveDongleComponent;

              @Override
              public LiveDongleProvider get() {
                LiveDongleProvider provided = liveDongleComponent.provide();
                if (provided == null) {
                  throw new NullPointerException(
                          "Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    // Combines all five field factories, so dependencies are resolved when inject runs, not when
    // the component is built.
    this.diaxReaderMembersInjector =
        DiaxReader_MembersInjector.create(mileageManagerProvider,
                errorProvider, garageProvider, vehicleStatusDatabaseServiceProvider, liveDongleProvider);
  }

  @Override
  public void inject(DiaxReader diaxReader) {
    // Fills the @Inject fields of the given reader. DiaxReader calls this from its constructor
    // before it uses any of them.
    diaxReaderMembersInjector.injectMembers(diaxReader);
  }

  /**
   * Collects the five components. Each setter rejects null immediately, returns the builder for
   * chaining, and can be called again to replace an earlier value.
   */
  public static final class Builder {
    private MileageManagerComponent mileageManagerComponent;

    private ErrorComponent errorComponent;
    private GarageComponent garageComponent;
    private LiveDongleComponent liveDongleComponent;

    private UtilsComponent utilsComponent;

    private Builder() {}

    public Builder mileageManagerComponent(MileageManagerComponent mileageManagerComponent) {
      if (mileageManagerComponent == null) {
        throw new NullPointerException("mileageManagerComponent");
      }
      this.mileageManagerComponent = mileageManagerComponent;
      return this;
    }

    public Builder garageComponent(GarageComponent garageComponent) {
      if (garageComponent == null) {
        throw new NullPointerException("garageComponent");
      }
      this.garageComponent = garageComponent;
      return this;
    }

    public Builder errorComponent(ErrorComponent errorComponent){
      if (errorComponent == null) {
        throw new NullPointerException("errorComponent");
      }
      this.errorComponent = errorComponent;
      return this;
    }

    public Builder liveDongleComponent(LiveDongleComponent liveDongleComponent){
      if (liveDongleComponent == null) {
        throw new NullPointerException("liveDongleComponent");
      }
      this.liveDongleComponent = liveDongleComponent;
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      this.utilsComponent = utilsComponent;
      return this;
    }

    /**
     * Checks all five components in a fixed order and throws IllegalStateException naming the
     * first missing one. For example, leaving out only utilsComponent fails on the last check.
     */
    public DiaxReaderComponent build() {
      if (mileageManagerComponent == null) {
        throw new IllegalStateException("mileageManagerComponent must be set");
      }
      if (garageComponent == null) {
        throw new IllegalStateException("garageComponent must be set");
      }
      if (errorComponent == null) {
        throw new IllegalStateException("errorComponent must be set");
      }
      if (liveDongleComponent == null) {
        throw new IllegalStateException("liveDongleComponent must be set");
      }

      if (utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      return new DaggerDiaxReaderComponent(this);
    }

  }
}
