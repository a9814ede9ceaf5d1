/*
 * Dagger factory that, on each get, fetches a Database from its provider and passes it to the
 * module's provider method.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualVinStatusManagerModule_ManualVinStatusManagerFactory
    implements Factory<ManualVinStatusManager> {
  private final ManualVinStatusManagerModule module;

  private final Provider<Database> databaseProvider;

  public ManualVinStatusManagerModule_ManualVinStatusManagerFactory(
          ManualVinStatusManagerModule module, Provider<Database> databaseProvider) {  
    assert module != null;
    this.module = module;  
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final ManualVinStatusManager get() {  
    // databaseProvider.get runs on every call, even though ManualVinStatusManager keeps only the
    // first database it receives.
    ManualVinStatusManager provided = module.provideManualVinStatusManager(databaseProvider.get());
    // A null from the module becomes a NullPointerException instead of being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ManualVinStatusManager> create(
      ManualVinStatusManagerModule module, Provider<Database> databaseProvider) {
    return new ManualVinStatusManagerModule_ManualVinStatusManagerFactory(module, databaseProvider);
  }
}
