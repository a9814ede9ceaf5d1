/*
 * Exposes Bluetooth operations by delegating to a shared BluetoothManager. Adapter on/off and
 * pairing calls go to its bluetoothDongle, while state-change and device-search listening register
 * broadcast receivers on the manager's context and keep them in manager fields. Each register call
 * and its matching unregister call work on the same field, so a receiver registered here must be
 * removed through the matching call. Before pairing starts, the live dongle is marked disconnected
 * and the PIN is stored.
 */
package com.bosch.mome.cdl.sdk.api.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager$1;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager$2;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager$3;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager$4;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class BluetoothProvider {
    private final BluetoothManager bluetoothManager;
    private final LiveDongleProvider liveDongleProvider;

    @Inject
    public BluetoothProvider(BluetoothManager bluetoothManager, LiveDongleProvider liveDongleProvider) {
        this.bluetoothManager = bluetoothManager;
        this.liveDongleProvider = liveDongleProvider;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothManager.bluetoothDongle.isBluetoothEnabled();
    }

    public void callEnableBluetooth() {
        bluetoothManager.bluetoothDongle.enableBluetooth();
    }

    public void callDisableBluetooth() {
        bluetoothManager.bluetoothDongle.disableBluetooth();
    }

    public void callRegisterBluetoothChangeState() {
        BluetoothManager manager = bluetoothManager;
        // Each call builds a new receiver and overwrites stateChangeReceiver, so
        // callUnregisterBluetoothChangeState can remove only the most recently registered one;
        // pair each register with one unregister.
        manager.stateChangeReceiver = new BluetoothManager$2(manager);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        manager.context.registerReceiver(manager.stateChangeReceiver, filter);
    }

    public Observable<Boolean> getBluetoothState() {
        BluetoothManager manager = bluetoothManager;
        // Observable.create defers the work until subscription, so this call alone starts nothing;
        // each subscriber gets its own run of the manager's subscribe logic.
        return Observable.create(new BluetoothManager$1(manager));
    }

    public void callUnregisterBluetoothChangeState() {
        BluetoothManager manager = bluetoothManager;
        // Android throws IllegalArgumentException when the receiver is not registered; it is
        // caught and logged, and in that case stateSubscription is left as it is because the
        // exception skips the unsubscribe step.
        try {
            manager.context.unregisterReceiver(manager.stateChangeReceiver);
            if (manager.stateSubscription != null && !manager.stateSubscription.isUnsubscribed()) {
                manager.stateSubscription.unsubscribe();
            }
        } catch (IllegalArgumentException e) {
            // the receiver was not registered
            Timber.d(e, "unregisterStateChangeReceiver");
        }
    }

    public void callRegisterSearchReceiver() {
        BluetoothManager manager = bluetoothManager;
        // Any earlier search receiver is unregistered before registering again, and the receiver
        // object is created only once and then reused across calls.
        manager.unregisterSearchReceiver();
        if (manager.searchReceiver == null) {
            manager.searchReceiver = new BluetoothManager$4(manager);
        }
        // One filter covers found devices plus discovery start and finish, so the single receiver
        // sees the whole scan.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        manager.context.registerReceiver(manager.searchReceiver, filter);
    }

    public Observable<BluetoothDevice> getDevicesInRange() {
        BluetoothManager manager = bluetoothManager;
        return Observable.create(new BluetoothManager$3(manager));
    }

    public void callUnregisterSearchReceiver() {
        bluetoothManager.unregisterSearchReceiver();
    }

    public boolean isDevicePaired(BluetoothDevice device) {
        return bluetoothManager.bluetoothDongle.isDonglePaired(device);
    }

    public boolean isDevicePairedWithDongleName(String deviceName) {
        return bluetoothManager.bluetoothDongle.isPairedWithDongleName(deviceName);
    }

    public Observable<Boolean> callPairWithDongle(final BluetoothDevice device, final String pairingPin) {

        // Spaces are stripped first, so a PIN typed as "12 34" is paired and stored as "1234"; a
        // null PIN throws NullPointerException here.
        String dongleCode = pairingPin.replaceAll(" ", "");

        // The dongle is marked disconnected and the cleaned PIN is saved under "pairingKey" as
        // soon as this method runs, before any subscriber starts the returned pairing Observable.
        liveDongleProvider.setConnectionState(DongleConnectionState.DISCONNECTED);

        BluetoothManager manager = bluetoothManager;
        new StringPreference(manager.preferences, "pairingKey").set(dongleCode);
        return manager.bluetoothDongle.pairWithDongle(device, dongleCode);
    }

    public void callUnpairWithDongle(BluetoothDevice device) {
        bluetoothManager.bluetoothDongle.unpairWithDongle(device);
    }

}
