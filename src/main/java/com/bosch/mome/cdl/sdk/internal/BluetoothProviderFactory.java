/*
 * Builds a BluetoothProvider on demand from a BluetoothManager_Factory and a LiveDongleProvider
 * factory, both fixed when create() is called.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager_Factory;

import dagger.internal.Factory;

/**
 * Factory creating a {@link BluetoothProvider} from the bluetooth manager and the live dongle provider.
 */
public final class BluetoothProviderFactory implements Factory<BluetoothProvider> {
  private final BluetoothManager_Factory managerFactory;

  private final Factory<LiveDongleProvider> dongleProviderFactory;

  @Override
  public final BluetoothProvider get() {
    // Every call makes a new BluetoothProvider and calls get() on both factories again, so this
    // class shares nothing between results.
    return new BluetoothProvider(
        (BluetoothManager) managerFactory.get(), dongleProviderFactory.get());
  }

  private BluetoothProviderFactory(
      BluetoothManager_Factory managerFactory,
      Factory<LiveDongleProvider> dongleProviderFactory) {
    // Null factories are rejected only when assertions are enabled; otherwise a null is stored and
    // the failure appears as a NullPointerException in get().
    if (!assertionsDisabled) {
      if (managerFactory == null) {
        throw new AssertionError();
      }
    }
    this.managerFactory = managerFactory;
    if (!assertionsDisabled) {
      if (dongleProviderFactory == null) {
        throw new AssertionError();
      }
    }
    this.dongleProviderFactory = dongleProviderFactory;
  }

  public static BluetoothProviderFactory create(
      BluetoothManager_Factory managerFactory,
      Factory<LiveDongleProvider> dongleProviderFactory) {
    return new BluetoothProviderFactory(managerFactory, dongleProviderFactory);
  }

  private static boolean assertionsDisabled = !BluetoothProviderFactory.class.desiredAssertionStatus();
}
