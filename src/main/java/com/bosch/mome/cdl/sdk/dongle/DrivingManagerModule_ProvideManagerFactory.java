/*
 * Dagger factory that gets a DrivingManager from DrivingManagerModule.provideManager on every get
 * call.
 */
package com.bosch.mome.cdl.sdk.dongle;

import dagger.internal.Factory;

public final class DrivingManagerModule_ProvideManagerFactory implements Factory<DrivingManager> {
  private final DrivingManagerModule module;

  public DrivingManagerModule_ProvideManagerFactory(DrivingManagerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public final DrivingManager get() {  
    DrivingManager provided = module.provideManager();
    // A null result from the module raises a NullPointerException here instead of reaching the
    // caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DrivingManager> create(DrivingManagerModule module) {
    return new DrivingManagerModule_ProvideManagerFactory(module);
  }
}
