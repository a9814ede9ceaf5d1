/*
 * Dagger component that builds FirmwareProvider instances from two values pulled from a
 * UtilsComponent: the pairing SharedPreferences and a Retrofit instance. initialize wraps each
 * value in a factory that rejects null and gives both to FirmwareManager_Factory. It then passes
 * that factory, with the builder's FirmwareModule, to FirmwareProviderFactory. Callers set the
 * public Builder fields before constructing the component, and provide() asks the end of the chain
 * for a provider.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.FirmwareManager_Factory;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class FirmwareComponentImpl implements FirmwareComponent {
  private FirmwarePreferencesProviderFactory pairPrefsFactory;

  private FirmwareRetrofitProviderFactory retrofitFactory;

  private FirmwareManager_Factory firmwareManagerFactory;

  private FirmwareProviderFactory providerFactory;

  /**
   * Builder fields are read during construction, so module and utilsComponent must be set before
   * this call; later changes to the Builder are not seen.
   */
  public FirmwareComponentImpl(Builder builder, byte b) {
    this(builder);
  }

  private FirmwareComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder((byte) 0);
  }

  private void initialize(final Builder builder) {
    this.pairPrefsFactory =
        new FirmwarePreferencesProviderFactory() {
          // The component is copied once, when the factory is built; each get() then asks it for
          // pairPrefs again.
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            SharedPreferences provided = utilsComponent.pairPrefs();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.retrofitFactory =
        new FirmwareRetrofitProviderFactory() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Retrofit get() {
            // On each get() the UtilsComponent is asked again; a null result becomes a
            // NullPointerException here rather than reaching FirmwareManager_Factory.
            Retrofit provided = this.utilsComponent.retrofit();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.firmwareManagerFactory = FirmwareManager_Factory.create(pairPrefsFactory, retrofitFactory);

    this.providerFactory = FirmwareProviderFactory.create(builder.module, firmwareManagerFactory);
  }

  @Override
  public void inject(FirmwareProvider fp) {
    // The injector is a no-op, so inject leaves the given provider exactly as it was passed in.
    MembersInjectors.noOp().injectMembers(fp);
  }

  @Override
  public FirmwareProvider provide() {
    return providerFactory.get();
  }

  public static final class Builder {
    public FirmwareComponent.FirmwareModule module;

    public UtilsComponent utilsComponent;

    Builder(byte b) {
      this();
    }

    private Builder() {
    }
  }
}
