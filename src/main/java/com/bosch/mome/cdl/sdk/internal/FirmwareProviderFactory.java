/*
 * Builds a FirmwareProvider by getting a FirmwareManager from its factory and handing it to the
 * module's createProvider. The module and manager factory are fixed when the factory is created. A
 * null provider from the module is turned into NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.managers.FirmwareManager;
import com.bosch.mome.cdl.sdk.managers.FirmwareManager_Factory;

import dagger.internal.Factory;

public final class FirmwareProviderFactory implements Factory<FirmwareProvider> {
  private static boolean $assertionsDisabled = !FirmwareProviderFactory.class.desiredAssertionStatus();
  private final FirmwareComponent.FirmwareModule module;
  private final FirmwareManager_Factory firmwareManagerFactory;

  @Override
  public final FirmwareProvider get() {
    // The manager factory is queried on each get(), so every provider is built with whatever
    // manager the factory returns at that call.
    FirmwareProvider provider = this.module.createProvider((FirmwareManager) this.firmwareManagerFactory.get());
    if (provider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provider;
  }

  private FirmwareProviderFactory(FirmwareComponent.FirmwareModule module, FirmwareManager_Factory firmwareManagerFactory) {
    // Both null checks run only with assertions enabled. Otherwise a null module or manager
    // factory surfaces on the first get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsDisabled && firmwareManagerFactory == null) {
      throw new AssertionError();
    }
    this.firmwareManagerFactory = firmwareManagerFactory;
  }

  public static FirmwareProviderFactory create(FirmwareComponent.FirmwareModule module, FirmwareManager_Factory firmwareManagerFactory) {
    return new FirmwareProviderFactory(module, firmwareManagerFactory);
  }
}
