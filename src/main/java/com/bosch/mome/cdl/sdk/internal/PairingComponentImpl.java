/*
 * Dagger component that builds PairingProvider instances from the pairing SharedPreferences and a
 * Retrofit instance taken from a UtilsComponent. initialize wraps each source in a factory that
 * rejects null, hands both to PairingManager_Factory, and wraps that in PairingProviderFactory.
 * provide() asks the end of this chain for a provider. utilsComponent has to be set on the Builder
 * before the component is constructed.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.pairing.PairingManager_Factory;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class PairingComponentImpl implements PairingComponent {
  private PairingPreferencesFactory sharedPrefsFactory;

  private RetrofitFactory retrofitFactory;

  private PairingManager_Factory pairingManagerFactory;

  private PairingProviderFactory providerFactory;

  /**
   * The anonymous factories copy builder.utilsComponent during construction; if it is still null,
   * construction succeeds and the first get() of either factory fails with a NullPointerException.
   */
  public PairingComponentImpl(Builder builder, byte b) {
    this(builder);
  }

  private PairingComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder((byte) 0);
  }

  private void initialize(final Builder builder) {
    this.sharedPrefsFactory =
        new PairingPreferencesFactory() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public SharedPreferences get() {
            // This reads pairPrefs(), the same UtilsComponent method that FirmwareComponentImpl
            // uses for its manager.
            SharedPreferences provided = utilsComponent.pairPrefs();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.retrofitFactory =
        new RetrofitFactory() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Retrofit get() {
            // Asked again on every get(); a null Retrofit becomes a NullPointerException here.
            Retrofit provided = this.utilsComponent.retrofit();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Preferences come first and Retrofit second, matching the order of
    // PairingManager_Factory.create.
    this.pairingManagerFactory = PairingManager_Factory.create(sharedPrefsFactory, retrofitFactory);

    this.providerFactory = PairingProviderFactory.create(pairingManagerFactory);
  }

  @Override
  public PairingProvider provide() {
    return providerFactory.get();
  }

  public static final class Builder {
    public UtilsComponent utilsComponent;

    Builder(byte b) {
      this();
    }

    private Builder() {
    }
  }
}
