/*
 * Handles a tap on one device row. It records that row's position as the selection and redraws the
 * list so only that row's checkbox is ticked. It then reports the device at that position to the
 * listener, if one is set.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.view.View;

final class BluetoothDeviceDialogAdapter$$Lambda$1 implements View.OnClickListener {
    private final BluetoothDeviceDialogAdapter adapter;
    private final int position;

    private BluetoothDeviceDialogAdapter$$Lambda$1(BluetoothDeviceDialogAdapter bluetoothDeviceDialogAdapter, int position) {
        this.adapter = bluetoothDeviceDialogAdapter;
        this.position = position;
    }

    public static BluetoothDeviceDialogAdapter$$Lambda$1 create(BluetoothDeviceDialogAdapter bluetoothDeviceDialogAdapter, int position) {
        return new BluetoothDeviceDialogAdapter$$Lambda$1(bluetoothDeviceDialogAdapter, position);
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        // The listener stays null until the dialog's updateAdapter assigns it.
        if (this.adapter.itemSelectedListener != null) {
            this.adapter.itemSelectedListener.onDeviceSelected(this.adapter.devices.get(this.position));
        }
    }
}
