package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the firmware provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface FirmwareProviderFactory extends Factory<FirmwareProvider> {
}
