/*
 * Builds a FirmwareUpdateManager with its no-argument constructor on every call; the method
 * carries the @PerApp annotation.
 */
package de.velleren.connected.firmwaresettings;

import android.content.Context;

import com.bosch.mome.cdl.sdk.dagger.PerApp;
import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;

public class FirmwareSettingsModule {
    @PerApp
    FirmwareUpdateManager providerFirmwareUpdateManager(Context context) {
        return new FirmwareUpdateManager();
    }
}
