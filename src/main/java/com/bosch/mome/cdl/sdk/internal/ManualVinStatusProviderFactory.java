/*
 * Dagger Factory that wraps each manager from the given factory in a new ManualVinStatusProvider.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.ManualVinStatusManager;

import dagger.internal.Factory;

public final class ManualVinStatusProviderFactory implements Factory<ManualVinStatusProvider> {
  private final Factory<ManualVinStatusManager> managerFactory;

  private ManualVinStatusProviderFactory(Factory<ManualVinStatusManager> managerFactory) {
    assert managerFactory != null;
    this.managerFactory = managerFactory;
  }

  @Override
  public ManualVinStatusProvider get() {
    // Each get() builds a new provider, so callers never share one; the manager is whatever
    // managerFactory.get() returns at that moment.
    return new ManualVinStatusProvider(managerFactory.get());
  }

  public static ManualVinStatusProviderFactory create(Factory<ManualVinStatusManager> managerFactory) {
    return new ManualVinStatusProviderFactory(managerFactory);
  }
}
