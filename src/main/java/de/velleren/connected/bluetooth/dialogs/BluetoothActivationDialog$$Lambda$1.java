/*
 * Forwards each value an rx Action1 receives to the dialog's onBluetoothStateChanged after casting
 * it to Boolean, so a value of any other type fails with ClassCastException.
 */
package de.velleren.connected.bluetooth.dialogs;

import rx.functions.Action1;

final class BluetoothActivationDialog$$Lambda$1 implements Action1 {
    private final BluetoothActivationDialog dialog;

    private BluetoothActivationDialog$$Lambda$1(BluetoothActivationDialog bluetoothActivationDialog) {
        this.dialog = bluetoothActivationDialog;
    }

    /**
     * The constructor is private, so create is the only way to get an instance bound to a dialog.
     */
    public static BluetoothActivationDialog$$Lambda$1 create(BluetoothActivationDialog bluetoothActivationDialog) {
        return new BluetoothActivationDialog$$Lambda$1(bluetoothActivationDialog);
    }

    @Override
    public final void call(Object obj) {
        this.dialog.onBluetoothStateChanged((Boolean) obj);
    }
}
