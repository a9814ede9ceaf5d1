/*
 * Supplies RefuelProvider instances by calling the module's createRefuelProvider on every get(). A
 * null result is rejected with NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;

import dagger.internal.Factory;

public final class RefuelProviderFactory implements Factory<RefuelProvider> {
  private static boolean $assertionsDisabled = !RefuelProviderFactory.class.desiredAssertionStatus();
  private final RefuelComponent.RefuelModule module;

  @Override
  public final RefuelProvider get() {
    RefuelProvider provider = this.module.createRefuelProvider();
    if (provider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provider;
  }

  private RefuelProviderFactory(RefuelComponent.RefuelModule module) {
    // Runs only with assertions enabled. Otherwise a null module fails on the first get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public static RefuelProviderFactory create(RefuelComponent.RefuelModule module) {
    return new RefuelProviderFactory(module);
  }
}
