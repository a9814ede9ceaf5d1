/*
 * Passes adapter state broadcasts to the subscriber that BluetoothManager$1 stored. The receiver
 * reads the shared stateSubscription field on every broadcast, so a subscriber set later is picked
 * up and a replaced one no longer receives events.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.Subscriber;

/**
 * Receives ACTION_STATE_CHANGED and passes STATE_ON as TRUE and STATE_OFF as FALSE to the
 * manager's stateSubscription. The turning states are not passed on.
 */
public class BluetoothManager$2 extends BroadcastReceiver {
    private final BluetoothManager manager;

    public BluetoothManager$2(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        Subscriber<? super Boolean> subscriber = manager.stateSubscription;
        // Without a live subscriber the broadcast is dropped, not buffered.
        if (subscriber == null || subscriber.isUnsubscribed()) {
            return;
        }
        // A missing extra gives ERROR, which matches neither branch and is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            subscriber.onNext(Boolean.TRUE);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            subscriber.onNext(Boolean.FALSE);
        }
    }
}
