/*
 * Implements GoogleMapComponent by wiring MapModule factories once, at construction. initialize
 * builds the from-SDK converter factory first, because both member injectors share it. It then
 * builds a Retrofit supplier backed by the UtilsComponent, the web service factory that uses it,
 * and the to-SDK converter factory. The inject methods delegate to the member injectors, while
 * WEBSERVICE, toSDK and fromSDK call get on the stored factories on every call. Instances are
 * obtained through builder(), whose build requires utilsComponent and garageComponent.
 */
package com.bosch.mome.cdl.sdk.api;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.GoogleTileGenerator;
import com.bosch.mome.cdl.sdk.internal.GoogleTileGenerator_MembersInjector;
import com.bosch.mome.cdl.sdk.internal.MapModule;
import com.bosch.mome.cdl.sdk.internal.RetrofitFactory;
import com.bosch.mome.cdl.sdk.internal.MapModule_ProvideFromSDKConverterFactory;
import com.bosch.mome.cdl.sdk.internal.MapModule_ProvideToSDKConverterFactory;
import com.bosch.mome.cdl.sdk.internal.MapModule_ProvideWebServiceFactory;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class DaggerGoogleMapComponent
        implements GoogleMapComponent {
  private CDMap_MembersInjector cdMapMembersInjector;
  private GoogleTileGenerator_MembersInjector tileGeneratorMembersInjector;
  private MapModule_ProvideFromSDKConverterFactory fromSDKConverterFactory;
  private MapModule_ProvideToSDKConverterFactory toSDKConverterFactory;
  private RetrofitFactory retrofitFactory;
  private MapModule_ProvideWebServiceFactory webServiceFactory;

  /**
   * The byte argument only separates this package-visible constructor from the private one;
   * Builder.build passes 0.
   */
  DaggerGoogleMapComponent(Builder builder, byte unused) {
    this(builder);
  }

  private DaggerGoogleMapComponent(Builder builder) {
    if ((!assertionsDisabled) && (builder == null)) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder((byte) 0);
  }

  private void initialize(final Builder builder) {
    // This factory must exist before the two member injectors below, which take it as an argument;
    // moving it later would pass them null.
    this.fromSDKConverterFactory = MapModule_ProvideFromSDKConverterFactory.create(builder.mapModule);

    this.cdMapMembersInjector = CDMap_MembersInjector.create(MembersInjectors.noOp(), this.fromSDKConverterFactory);

    this.tileGeneratorMembersInjector = GoogleTileGenerator_MembersInjector.create(MembersInjectors.noOp(), this.fromSDKConverterFactory);

    // The UtilsComponent is captured when this anonymous factory is created, so later changes to
    // builder.utilsComponent do not reach it. A null Retrofit raises NullPointerException when get
    // is called, not when the component is built.
    this.retrofitFactory = new RetrofitFactory() {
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

    this.webServiceFactory = MapModule_ProvideWebServiceFactory.create(builder.mapModule, this.retrofitFactory);

    this.toSDKConverterFactory = MapModule_ProvideToSDKConverterFactory.create(builder.mapModule);
  }

  @Override
  public final void inject(CDMap cdMap) {
    this.cdMapMembersInjector.injectMembers(cdMap);
  }

  @Override
  public final void inject(GoogleTileGenerator tileGenerator) {
    this.tileGeneratorMembersInjector.injectMembers(tileGenerator);
  }

  @Override
  public final MapWebservice WEBSERVICE() {
    return (MapWebservice) this.webServiceFactory.get();
  }

  @Override
  public final Converter toSDK() {
    return (Converter) this.toSDKConverterFactory.get();
  }

  @Override
  public final Converter fromSDK() {
    return (Converter) this.fromSDKConverterFactory.get();
  }

  private static final boolean assertionsDisabled = !DaggerGoogleMapComponent.class.desiredAssertionStatus();

  public static final class Builder {
    /**
     * Nothing in this class assigns mapModule, so build falls back to a new default MapModule.
     */
    private MapModule mapModule;
    public UtilsComponent utilsComponent;
    /**
     * Required by build alongside utilsComponent; callers set both public fields directly before
     * calling build.
     */
    public GarageComponent garageComponent;

    Builder(byte unused) {
      this();
    }

    private Builder() {
    }

    public final DaggerGoogleMapComponent build() {
      // Checks run in order: the module default is filled first, then a missing utilsComponent is
      // reported before a missing garageComponent.
      if (this.mapModule == null) {
        this.mapModule = new MapModule();
      }
      if (this.utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      if (this.garageComponent == null) {
        throw new IllegalStateException("garageComponent must be set");
      }
      return new DaggerGoogleMapComponent(this, (byte) 0);
    }
  }
}
