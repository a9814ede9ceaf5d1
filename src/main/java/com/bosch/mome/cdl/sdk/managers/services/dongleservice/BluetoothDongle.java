/*
 * Declares the Bluetooth operations used to manage a dongle: switching the adapter on and off,
 * running discovery, checking bonds by device or by name prefix, and pairing or unpairing.
 */
package com.bosch.mome.cdl.sdk.managers.services.dongleservice;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import rx.Observable;

public interface BluetoothDongle {
    Boolean isBluetoothEnabled();

    void enableBluetooth();

    void disableBluetooth();

    /**
     * Starts device discovery and returns the list of devices found
     */
    List<BluetoothDevice> getDevicesInRange();

    Boolean isDonglePaired(BluetoothDevice dongle);

    Boolean isPairedWithDongleName(String name);

    void cancelDiscovery();

    boolean isDiscovering();

    /**
     * Pairing is asynchronous, so its outcome arrives as an emitted Boolean rather than as a
     * return value.
     */
    Observable<Boolean> pairWithDongle(BluetoothDevice dongle, String password);

    boolean unpairWithDongle(BluetoothDevice dongle);
}
