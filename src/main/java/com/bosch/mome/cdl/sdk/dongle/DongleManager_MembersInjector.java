/*
 * Fills the injectable fields of a DongleManager instance from seven providers. The constructor or
 * the static create method stores the providers, and injectMembers then takes a value from each
 * one and assigns it to a field of the instance passed in. The SDKProperties provider feeds two
 * fields, sdkProperties and sdkProps. The manual VIN status provider is wrapped lazily, so
 * injection itself does not obtain a value from it.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class DongleManager_MembersInjector implements MembersInjector<DongleManager> {
  private final Provider<SDKProperties> propertiesProvider;

  private final Provider<RecorderProvider> recorderProvider;

  private final Provider<ManualVinStatusProvider> manualVinStatusProvider;

  private final Provider<LiveDongleProvider> liveDongleProvider;

  private final Provider<FirmwareProvider> firmwareProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EventSubjectHolder> eventBusWriterProvider;

  public DongleManager_MembersInjector(
          Provider<SDKProperties> mPropertiesAndPropertiesProvider, Provider<RecorderProvider> recorderProvider, Provider<ManualVinStatusProvider> mVinStatusProvider, Provider<LiveDongleProvider> liveDongleProvider, Provider<FirmwareProvider> firmwareProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<EventSubjectHolder> eventBusWriterProvider) {  
    // These asserts run only when the JVM has assertions enabled. Without them a null provider is
    // stored, and injectMembers then throws a NullPointerException when it calls get on it.
    assert mPropertiesAndPropertiesProvider != null;
    this.propertiesProvider = mPropertiesAndPropertiesProvider;  
    assert recorderProvider != null;
    this.recorderProvider = recorderProvider;  
    assert mVinStatusProvider != null;
    this.manualVinStatusProvider = mVinStatusProvider;  
    assert liveDongleProvider != null;
    this.liveDongleProvider = liveDongleProvider;  
    assert firmwareProvider != null;
    this.firmwareProvider = firmwareProvider;  
    assert mSharedPreferencesProvider != null;
    this.sharedPreferencesProvider = mSharedPreferencesProvider;  
    assert eventBusWriterProvider != null;
    this.eventBusWriterProvider = eventBusWriterProvider;
  }

  @Override
  public final void injectMembers(DongleManager instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // propertiesProvider.get is called again for sdkProps below. Whether the two fields hold the
    // same object depends on how that provider is scoped.
    instance.sdkProperties = propertiesProvider.get();
    instance.recorderProvider = recorderProvider.get();
    // DoubleCheckLazy postpones manualVinStatusProvider.get until the first get on the field, then
    // keeps returning that one value.
    instance.manualVinStatusProvider = DoubleCheckLazy.create(manualVinStatusProvider);
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.firmwareProvider = firmwareProvider.get();
    instance.preferences = sharedPreferencesProvider.get();
    instance.sdkProps = propertiesProvider.get();
    instance.vciStatus = eventBusWriterProvider.get();
  }

  /**
   * Builds the injector with the same argument order as the constructor.
   */
  public static MembersInjector<DongleManager> create(
           Provider<SDKProperties> mPropertiesAndPropertiesProvider, Provider<RecorderProvider> recorderProvider, Provider<ManualVinStatusProvider> mVinStatusProvider, Provider<LiveDongleProvider> liveDongleProvider, Provider<FirmwareProvider> firmwareProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<EventSubjectHolder> eventBusWriterProvider) {
    return new DongleManager_MembersInjector(
         mPropertiesAndPropertiesProvider, recorderProvider, mVinStatusProvider, liveDongleProvider, firmwareProvider, mSharedPreferencesProvider, eventBusWriterProvider);
  }
}
