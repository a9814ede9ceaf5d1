/*
 * Fills the injected fields of an AutoFirmwareDownloadActivity for Dagger. create takes the base
 * activity injector and one provider per field. injectMembers runs the base injector, then pulls a
 * value from each provider into bluetoothProvider, firmwareUpdateManager and firmwareProvider.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class AutoFirmwareDownloadActivity_MembersInjector implements MembersInjector<AutoFirmwareDownloadActivity> {
  /**
   * Handles the fields declared in BaseActivity, so this class only covers the three declared by
   * the activity itself.
   */
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<BluetoothProvider> bluetoothProviderInjector;
  private final Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider;
  private final Provider<FirmwareProvider> firmwareProviderInjector;

  @Override
  public final void injectMembers(AutoFirmwareDownloadActivity instance) {
    // A null activity is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first, so the inherited ones are in place before the activity's own fields
    // are set.
    this.supertypeInjector.injectMembers(instance);
    Provider<BluetoothProvider> provider;
    provider = this.bluetoothProviderInjector;
    // Each get() asks the provider anew; whether that yields a shared or a new instance depends on
    // how the provider was bound.
    instance.bluetoothProvider = provider.get();
    instance.firmwareUpdateManager = firmwareUpdateManagerProvider.get();
    instance.firmwareProvider = firmwareProviderInjector.get();
  }

  private AutoFirmwareDownloadActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Provider<BluetoothProvider> bluetoothProviderInjector, Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider, Provider<FirmwareProvider> firmwareProviderInjector) {  
    // These asserts only fire when the JVM runs with assertions enabled; otherwise null providers
    // are stored and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bluetoothProviderInjector != null;
    this.bluetoothProviderInjector = bluetoothProviderInjector;
    assert firmwareUpdateManagerProvider != null;
    this.firmwareUpdateManagerProvider = firmwareUpdateManagerProvider;
    assert firmwareProviderInjector != null;
    this.firmwareProviderInjector = firmwareProviderInjector;
  }

  public static AutoFirmwareDownloadActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, Provider<BluetoothProvider> bluetoothProviderInjector, Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider, Provider<FirmwareProvider> firmwareProviderInjector) {  
      // The constructor is private, so this factory is the only way to build the injector.
      return new AutoFirmwareDownloadActivity_MembersInjector(supertypeInjector, bluetoothProviderInjector, firmwareUpdateManagerProvider, firmwareProviderInjector);
  }
}
