/*
 * On each subscription, replaces searchSubscription with the new subscriber, cancels any discovery
 * already running, then starts another through getDevicesInRange.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothDevice;

import rx.Observable;
import rx.Subscriber;

/**
 * Keeps the subscriber as the manager's searchSubscription and starts a new discovery. The search
 * receiver (BluetoothManager$4) emits each device found and completes when discovery finishes.
 */
public class BluetoothManager$3 implements Observable.OnSubscribe<BluetoothDevice> {
    private final BluetoothManager manager;

    public BluetoothManager$3(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super BluetoothDevice> subscriber) {
        // The subscriber is stored before discovery starts, so results of the new discovery reach
        // it; the previous subscriber is no longer referenced here.
        manager.searchSubscription = subscriber;
        // Cancelling first means only the new discovery is running.
        if (manager.bluetoothDongle.isDiscovering()) {
            manager.bluetoothDongle.cancelDiscovery();
        }
        manager.bluetoothDongle.getDevicesInRange();
    }
}
