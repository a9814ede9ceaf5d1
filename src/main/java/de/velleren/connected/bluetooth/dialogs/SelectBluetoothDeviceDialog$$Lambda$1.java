/*
 * Passes each device the adapter reports as selected to the dialog's onDeviceSelected, which
 * stores it as the result and enables Next.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.bluetooth.BluetoothDevice;

final class SelectBluetoothDeviceDialog$$Lambda$1 implements BluetoothDeviceDialogAdapter.ISelectedDevice {
    private final SelectBluetoothDeviceDialog dialog;

    private SelectBluetoothDeviceDialog$$Lambda$1(SelectBluetoothDeviceDialog selectBluetoothDeviceDialog) {
        this.dialog = selectBluetoothDeviceDialog;
    }

    /**
     * The constructor is private, so instances come only from create.
     */
    public static SelectBluetoothDeviceDialog$$Lambda$1 create(SelectBluetoothDeviceDialog selectBluetoothDeviceDialog) {
        return new SelectBluetoothDeviceDialog$$Lambda$1(selectBluetoothDeviceDialog);
    }

    @Override
    public final void onDeviceSelected(BluetoothDevice bluetoothDevice) {
        this.dialog.onDeviceSelected(bluetoothDevice);
    }
}
