/*
 * Creates a FuelProvider by passing the FuelComponent held in an InstanceFactory to the module's
 * createFuelProvider. A null result is rejected with NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class FuelProviderFactory implements Factory<FuelProvider> {
  private static boolean $assertionsDisabled = !FuelProviderFactory.class.desiredAssertionStatus();
  private final FuelComponent.FuelModule module;
  private final InstanceFactory componentFactory;

  @Override
  public final FuelProvider get() {
    // The cast expects the InstanceFactory to wrap a FuelComponent, which FuelComponentImpl
    // ensures by wrapping itself. Any other wrapped value throws ClassCastException.
    FuelProvider provider = this.module.createFuelProvider((FuelComponent)this.componentFactory.get());
    if (provider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provider;
  }

  private FuelProviderFactory(FuelComponent.FuelModule module, InstanceFactory componentFactory) {
    // Both checks run only with assertions enabled. Otherwise a null argument fails on the first
    // get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsDisabled && componentFactory == null) {
      throw new AssertionError();
    }
    this.componentFactory = componentFactory;
  }

  public static FuelProviderFactory create(FuelComponent.FuelModule module, InstanceFactory componentFactory) {
    return new FuelProviderFactory(module, componentFactory);
  }
}
