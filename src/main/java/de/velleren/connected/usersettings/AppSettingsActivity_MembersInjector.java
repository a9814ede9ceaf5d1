/*
 * Sets AppSettingsActivity's injected fields: it runs the base activity injector first, then
 * assigns the bluetooth, account and firmware providers, each from its own Provider. create is the
 * only way to build an instance, because the constructor is private. The constructor's non-null
 * checks are asserts, so they only run when assertions are enabled.
 */
package de.velleren.connected.usersettings;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class AppSettingsActivity_MembersInjector implements MembersInjector<AppSettingsActivity> {
  /**
   * Handles the fields the activity inherits from BaseActivity.
   */
  private final BaseActivity_MembersInjector baseActivityInjector;

  private final Provider<BluetoothProvider> bluetoothProviderInjector;

  private final Provider<AccountProvider> accountProviderInjector;

  private final Provider<FirmwareProvider> firmwareProviderInjector;

  private AppSettingsActivity_MembersInjector(
      BaseActivity_MembersInjector baseActivityInjector,
      Provider<BluetoothProvider> bluetoothProviderInjector,
      Provider<AccountProvider> accountProviderInjector,
      Provider<FirmwareProvider> firmwareProviderInjector) {
    assert baseActivityInjector != null;
    this.baseActivityInjector = baseActivityInjector;
    assert bluetoothProviderInjector != null;
    this.bluetoothProviderInjector = bluetoothProviderInjector;
    assert accountProviderInjector != null;
    this.accountProviderInjector = accountProviderInjector;
    assert firmwareProviderInjector != null;
    this.firmwareProviderInjector = firmwareProviderInjector;
  }

  @Override
  public void injectMembers(AppSettingsActivity instance) {
    // Rejects null explicitly, so the failure happens here with a clear message and not in a later
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before this class's own fields.
    baseActivityInjector.injectMembers(instance);
    // get() is called on every injection, and the Provider's binding decides whether each call
    // gives a shared instance or a new one.
    instance.bluetoothProvider = bluetoothProviderInjector.get();
    instance.accountProvider = accountProviderInjector.get();
    instance.firmwareProvider = firmwareProviderInjector.get();
  }

  public static AppSettingsActivity_MembersInjector create(
      BaseActivity_MembersInjector baseActivityInjector,
      Provider<BluetoothProvider> bluetoothProviderInjector,
      Provider<AccountProvider> accountProviderInjector,
      Provider<FirmwareProvider> firmwareProviderInjector) {
    return new AppSettingsActivity_MembersInjector(
        baseActivityInjector,
        bluetoothProviderInjector,
        accountProviderInjector,
        firmwareProviderInjector);
  }
}
