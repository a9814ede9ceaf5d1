/*
 * Runs on each subscription to an Observable built with this OnSubscribe. It only stores the
 * subscriber in the shared stateSubscription field, replacing any earlier one, and emits nothing
 * itself.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.Observable;
import rx.Subscriber;

/**
 * Keeps the subscriber as the manager's stateSubscription; the state change receiver
 * (BluetoothManager$2) emits TRUE when the adapter is switched on and FALSE when it is off.
 */
public class BluetoothManager$1 implements Observable.OnSubscribe<Boolean> {
    private final BluetoothManager manager;

    public BluetoothManager$1(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        manager.stateSubscription = subscriber;
    }
}
