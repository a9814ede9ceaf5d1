/*
 * Dagger component that hands out DrivingProvider instances. create() makes a Builder, fills in a
 * default DrivingManagerModule and constructs the component. Construction runs initialize once,
 * which chains a manager factory built from that module into a DrivingProviderFactory. provide()
 * then only reads from the end of that chain.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.dongle.DrivingManagerModule;
import com.bosch.mome.cdl.sdk.dongle.DrivingManagerModule_ProvideManagerFactory;

import dagger.internal.Factory;

public final class DrivingComponentImpl implements DrivingComponent {
  private Factory managerFactory;

  private DrivingProviderFactory providerFactory;

  private DrivingComponentImpl(Builder builder, byte b) {
    this(builder);
  }

  private DrivingComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DrivingComponentImpl create() {
    Builder builder = new Builder((byte) 0);
    // The Builder was just created, so this field is always null here and a new
    // DrivingManagerModule is always made.
    if (builder.drivingManagerModule == null) {
      builder.drivingManagerModule = new DrivingManagerModule();
    }
    return new DrivingComponentImpl(builder, (byte) 0);
  }

  private void initialize(final Builder builder) {
    this.managerFactory = DrivingManagerModule_ProvideManagerFactory.create(builder.drivingManagerModule);

    // The provider factory takes managerFactory as input, so it has to be built after it.
    this.providerFactory = DrivingProviderFactory.create(managerFactory);
  }

  @Override
  public DrivingProvider provide() {
    return providerFactory.get();
  }

  public static final class Builder {
    DrivingManagerModule drivingManagerModule;

    Builder(byte b) {
      this();
    }

    private Builder() {
    }
  }
}
