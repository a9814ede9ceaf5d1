/*
 * Dagger component that builds ManualVinStatusProvider instances on top of a Database taken from a
 * UtilsComponent. initialize wraps utilsComponent.db() in a factory that rejects null, and passes
 * it with the builder's ManualVinStatusManagerModule to that module's manager factory. It then
 * wraps the manager factory in ManualVinStatusProviderFactory, and provide() walks this chain on
 * every call.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.ManualVinStatusManagerModule;
import com.bosch.mome.cdl.sdk.dongle.ManualVinStatusManagerModule_ManualVinStatusManagerFactory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;

public final class ManualVinStatusComponentImpl implements ManualVinStatusComponent {
  private Factory<Database> databaseProviderFactory;

  private Factory manualVinStatusManagerFactory;

  private Factory<ManualVinStatusProvider> providerFactory;

  /**
   * Both Builder fields need to be set before this call: utilsComponent is copied into the
   * database factory and module is passed to the manager factory, both during construction.
   */
  public ManualVinStatusComponentImpl(Builder builder, byte b) {
    this(builder);
  }

  private ManualVinStatusComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder((byte) 0);
  }

  private void initialize(final Builder builder) {
    this.databaseProviderFactory =
        new Factory<Database>() {
          private final UtilsComponent utilsComponent = builder.utilsComponent;

          @Override
          public Database get() {
            // db() is asked again on every get(); a null result stops here with a
            // NullPointerException instead of reaching the manager factory.
            Database provided = utilsComponent.db();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // This is held as a raw Factory, so passing it to ManualVinStatusProviderFactory.create is an
    // unchecked conversion.
    this.manualVinStatusManagerFactory =
        ManualVinStatusManagerModule_ManualVinStatusManagerFactory.create(
            builder.module, databaseProviderFactory);

    this.providerFactory = ManualVinStatusProviderFactory.create(manualVinStatusManagerFactory);
  }

  @Override
  public ManualVinStatusProvider provide() {
    return providerFactory.get();
  }

  public static final class Builder {
    public ManualVinStatusManagerModule module;

    public UtilsComponent utilsComponent;

    Builder(byte b) {
      this();
    }

    private Builder() {
    }
  }
}
