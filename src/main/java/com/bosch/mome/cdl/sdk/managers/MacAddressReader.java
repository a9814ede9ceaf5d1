/*
 * Reads the device's Bluetooth address and replaces every colon with a space, so "AA:BB:CC"
 * becomes "AA BB CC".
 */
package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.provider.Settings;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public class MacAddressReader {

    public static String getMacAddress() {
        // On API levels above LOLLIPOP, the address is read from the secure setting
        // "bluetooth_address". Otherwise it comes from the default BluetoothAdapter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String mac = Settings.Secure.getString(SDK.getComponent(UtilsComponent.class).ctx().getContentResolver(), "bluetooth_address").replace(':', ' ');
            (new Object[1])[0] = mac;
            return mac;
        } else {
            String mac = BluetoothAdapter.getDefaultAdapter().getAddress().replace(':', ' ');
            (new Object[1])[0] = mac;
            return mac;
        }
    }
}
