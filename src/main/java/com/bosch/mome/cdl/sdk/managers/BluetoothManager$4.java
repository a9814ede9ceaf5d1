package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Receives the discovery broadcasts: each ACTION_FOUND device goes to the manager's
 * searchSubscription, and ACTION_DISCOVERY_FINISHED completes it once its own discovery has
 * started. A finish that comes before that belongs to a discovery cancelled for the new search.
 */
public class BluetoothManager$4 extends BroadcastReceiver {
    private final BluetoothManager manager;
    private Subscriber<? super BluetoothDevice> startedSubscriber;

    public BluetoothManager$4(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Subscriber<? super BluetoothDevice> subscriber = manager.searchSubscription;
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            Timber.d("Bluetooth discovery started");
            startedSubscriber = subscriber;
        } else if (subscriber == null || subscriber.isUnsubscribed()) {
            return;
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                subscriber.onNext(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && subscriber == startedSubscriber) {
            subscriber.onCompleted();
        }
    }
}
