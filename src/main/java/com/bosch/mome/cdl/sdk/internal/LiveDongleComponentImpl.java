/*
 * Dagger component that hands out LiveDongleProvider instances and fills their dependencies.
 * initialize wraps six components taken from the Builder (garage, mileage, ident, recorder, manual
 * VIN status, utils) in factories that reject null results, and passes those factories to
 * LiveDongleProviderMembersInjector. provide() only asks the module-backed factory for an
 * instance; the dependencies are written only when that instance is passed to inject(). Every
 * Builder field is read once, during construction, so all must be set before constructing.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.ident.Ident;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentComponent;

import dagger.internal.Factory;

public final class LiveDongleComponentImpl implements LiveDongleComponent {
  private LiveDongleProviderFactory liveDongleProviderFactory;
  private Factory<GarageProvider> garageProviderFactory;
  private Factory<MileageProvider> mileageProviderFactory;
  private Factory<Ident> identProviderFactory;
  private Factory<RecorderProvider> recorderProviderFactory;
  private Factory<ManualVinStatusProvider> manualVinStatusProviderFactory;
  private Factory<SharedPreferences> userPrefsFactory;
  private LiveDongleProviderMembersInjector membersInjector;

  /**
   * A null component in the Builder is not caught here; it shows up only as a NullPointerException
   * when that factory's get() first runs.
   */
  public LiveDongleComponentImpl(Builder builder, byte b) {
    this(builder);
  }

  private LiveDongleComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder((byte) 0);
  }

  private void initialize(final Builder builder) {
    // Built straight from the module; unlike the other factories here, how it handles null is left
    // to LiveDongleProviderFactory.
    this.liveDongleProviderFactory = LiveDongleProviderFactory.create(builder.liveDongleComponent);

    this.garageProviderFactory =
            new Factory<GarageProvider>() {
              // Each anonymous factory copies its component into a field when it is built, so
              // changing a Builder field afterwards has no effect on this component.
              private final GarageComponent garageComponent = builder.garageComponent;

              @Override
              public GarageProvider get() {
                // Called on every get(), so each injection asks the GarageComponent again; whether
                // that returns a shared instance is up to that component.
                GarageProvider provided = garageComponent.provide();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.mileageProviderFactory =
            new Factory<MileageProvider>() {
              private final MileageComponent mileageComponent = builder.mileageComponent;

              @Override
              public MileageProvider get() {
                // Mileage comes from mileageSystemProvider(), not from a provide() method as with
                // the garage, recorder and manual VIN status components.
                MileageProvider provided = this.mileageComponent.mileageSystemProvider();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.identProviderFactory =
            new Factory<Ident>() {
              private final IdentComponent identComponent = builder.identComponent;

              @Override
              public Ident get() {
                // This runs only when something calls get() on the factory; the injector stores
                // the factory without calling it.
                Ident provided = this.identComponent.ident();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.recorderProviderFactory =
            new Factory<RecorderProvider>() {
              private final RecorderComponent recorderComponent = builder.recorderComponent;

              @Override
              public RecorderProvider get() {
                RecorderProvider provided = recorderComponent.provide();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.manualVinStatusProviderFactory =
            new Factory<ManualVinStatusProvider>() {
              private final ManualVinStatusComponent manualVinStatusComponent = builder.manualVinStatusComponent;

              @Override
              public ManualVinStatusProvider get() {
                ManualVinStatusProvider provided = manualVinStatusComponent.provide();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    this.userPrefsFactory =
            new Factory<SharedPreferences>() {
              private final UtilsComponent utilsComponent = builder.utilsComponent;

              @Override
              public SharedPreferences get() {
                // The provider's preferences come from userPrefs(), not from the pairPrefs() that
                // the firmware and pairing components read.
                SharedPreferences provided = utilsComponent.userPrefs();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

    // The argument order matches the injector's create signature: garage, mileage, ident,
    // recorder, manual VIN status, then user preferences.
    this.membersInjector = LiveDongleProviderMembersInjector.create(garageProviderFactory, mileageProviderFactory,
            identProviderFactory, recorderProviderFactory, manualVinStatusProviderFactory, userPrefsFactory);
  }

  @Override
  public LiveDongleProvider provide() {
    // membersInjector is not applied here; only inject() runs it on an instance.
    return liveDongleProviderFactory.get();
  }

  @Override
  public void inject(LiveDongleProvider provider) {
    // Every call overwrites the injected fields with values pulled from the factories again.
    membersInjector.injectMembers(provider);
  }

  public static final class Builder {
    public ManualVinStatusComponent manualVinStatusComponent;

    public IdentComponent identComponent;

    public UtilsComponent utilsComponent;

    public MileageComponent mileageComponent;

    public GarageComponent garageComponent;

    public LiveDongleComponent.LiveDongleProviderModule liveDongleComponent;

    public RecorderComponent recorderComponent;

    Builder(byte b) {
      this();
    }

    private Builder() {
    }
  }
}
