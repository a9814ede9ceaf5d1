/*
 * Keeps the injected context, dongle, live-dongle provider and preferences, plus two receiver and
 * subscriber pairs for state changes and device search. The pairs are public and mutable so that
 * receiver classes such as BluetoothManager$4 can read the current subscriber on each broadcast.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongle;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Holds the Bluetooth dongle access and the receivers for adapter state changes and device
 * discovery. The receivers hand what they get to the last subscriber of getBluetoothState
 * (stateSubscription) and of getDevicesInRange (searchSubscription).
 */
public class BluetoothManager {
    public final Context context;
    public final BluetoothDongle bluetoothDongle;
    public final LiveDongleProvider liveDongleProvider;
    public final SharedPreferences preferences;

    public BroadcastReceiver stateChangeReceiver;
    public Subscriber<? super Boolean> stateSubscription;

    public BroadcastReceiver searchReceiver;
    /**
     * The search receiver reads this field on every broadcast, so assigning a new subscriber
     * redirects later found devices to it.
     */
    public Subscriber<? super BluetoothDevice> searchSubscription;

    @Inject
    public BluetoothManager(Context context, BluetoothDongle bluetoothDongle, LiveDongleProvider liveDongleProvider, SharedPreferences preferences) {
        this.context = context;
        this.bluetoothDongle = bluetoothDongle;
        this.liveDongleProvider = liveDongleProvider;
        this.preferences = preferences;
    }

    /**
     * Unregisters the search receiver if it is registered and stops a running discovery. The
     * receiver itself is kept for the next registration.
     */
    public void unregisterSearchReceiver() {
        if (searchReceiver != null) {
            try {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered, so calling this twice is harmless.
                context.unregisterReceiver(searchReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver was not registered
                Timber.d("unregisterSearchReceiver: %s", e.getMessage());
            }
        }
        // Discovery is cancelled whether or not a receiver existed. Because the receiver is
        // unregistered first, the finished broadcast caused by this cancel does not reach it, so
        // searchSubscription is not completed here.
        if (bluetoothDongle.isDiscovering()) {
            bluetoothDongle.cancelDiscovery();
        }
    }
}
