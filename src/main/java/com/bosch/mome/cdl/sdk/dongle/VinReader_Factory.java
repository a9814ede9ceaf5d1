/*
 * Dagger factory that builds a VinReader on each get() call. It passes the current values from its
 * two injected providers into the constructor, so a VinReader is only constructed when get() runs.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VinReader_Factory implements Factory<VinReader> {
  /**
   * This is true when the JVM runs with assertions off, and then the constructor's null checks are
   * skipped.
   */
  private static final boolean $assertionsDisabled = !VinReader_Factory.class.desiredAssertionStatus();
  private final Provider<ManualVinStatusProvider> manualVinStatusProvider;
  private final Provider<SDKProperties> sdkProperties;

  public VinReader_Factory(Provider<ManualVinStatusProvider> manualVinStatusProvider, Provider<SDKProperties> sDKPropertiesProvider) {
    // A null provider throws AssertionError only when assertions are enabled; otherwise it is
    // stored, and get() would fail later.
    if ($assertionsDisabled || manualVinStatusProvider != null) {
      this.manualVinStatusProvider = manualVinStatusProvider;
      if ($assertionsDisabled || sDKPropertiesProvider != null) {
        this.sdkProperties = sDKPropertiesProvider;
        return;
      }
      throw new AssertionError();
    }
    throw new AssertionError();
  }

  @Override
  public final VinReader get() {
    // No instance is cached, so each call creates a new VinReader.
    return new VinReader(this.manualVinStatusProvider.get(), this.sdkProperties.get());
  }

  public static Factory<VinReader> create(Provider<ManualVinStatusProvider> manualVinStatusProvider, Provider<SDKProperties> sDKPropertiesProvider) {
    return new VinReader_Factory(manualVinStatusProvider, sDKPropertiesProvider);
  }
}
