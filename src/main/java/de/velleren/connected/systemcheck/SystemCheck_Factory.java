/*
 * Dagger factory that builds SystemCheck instances from six injected providers: an Android Context
 * plus garage, account, Bluetooth, firmware and live dongle providers. create only stores the six
 * Provider objects. Each call to get asks every one of them for a current value and passes the
 * values to the SystemCheck constructor in that fixed order.
 */
package de.velleren.connected.systemcheck;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemCheck_Factory implements Factory<SystemCheck> {
  private final Provider<Context> contextProvider;

  private final Provider<GarageProvider> garageProvider;

  private final Provider<AccountProvider> accountProvider;

  private final Provider<BluetoothProvider> bluetoothProvider;

  private final Provider<FirmwareProvider> firmwareProvider;

  private final Provider<LiveDongleProvider> liveDongleProvider;

  /**
   * Private, so create is the only way to obtain a factory. The asserts reject null providers, but
   * only when the runtime has assertions enabled; otherwise a null provider fails later, inside
   * get.
   */
  private SystemCheck_Factory(Provider<Context> contextProvider, Provider<GarageProvider> garageProvider, Provider<AccountProvider> accountProvider, Provider<BluetoothProvider> bluetoothProvider, Provider<FirmwareProvider> firmwareProvider, Provider<LiveDongleProvider> liveDongleProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert garageProvider != null;
    this.garageProvider = garageProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert bluetoothProvider != null;
    this.bluetoothProvider = bluetoothProvider;
    assert firmwareProvider != null;
    this.firmwareProvider = firmwareProvider;
    assert liveDongleProvider != null;
    this.liveDongleProvider = liveDongleProvider;
  }

  /**
   * No instance is cached here: each call builds a new SystemCheck and calls get on all six
   * providers again, in parameter order.
   */
  @Override
  public SystemCheck get() {
    return new SystemCheck(contextProvider.get(), garageProvider.get(), accountProvider.get(), bluetoothProvider.get(), firmwareProvider.get(), liveDongleProvider.get());
  }

  /**
   * Takes the providers in the same order the SystemCheck constructor expects its arguments.
   */
  public static SystemCheck_Factory create(Provider<Context> contextProvider, Provider<GarageProvider> garageProvider, Provider<AccountProvider> accountProvider, Provider<BluetoothProvider> bluetoothProvider, Provider<FirmwareProvider> firmwareProvider, Provider<LiveDongleProvider> liveDongleProvider) {
    return new SystemCheck_Factory(contextProvider, garageProvider, accountProvider, bluetoothProvider, firmwareProvider, liveDongleProvider);
  }
}
