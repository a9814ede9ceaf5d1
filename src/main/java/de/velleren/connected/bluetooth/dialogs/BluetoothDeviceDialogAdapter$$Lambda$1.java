package de.velleren.connected.bluetooth.dialogs;

import android.view.View;

/**
 * Click handler for one row, fixed to the position it was bound with.
 */
final class BluetoothDeviceDialogAdapter$$Lambda$1 implements View.OnClickListener {
    private final BluetoothDeviceDialogAdapter adapter;
    private final int position;

    private BluetoothDeviceDialogAdapter$$Lambda$1(BluetoothDeviceDialogAdapter bluetoothDeviceDialogAdapter, int i) {
        this.adapter = bluetoothDeviceDialogAdapter;
        this.position = i;
    }

    public static BluetoothDeviceDialogAdapter$$Lambda$1 create(BluetoothDeviceDialogAdapter bluetoothDeviceDialogAdapter, int i) {
        return new BluetoothDeviceDialogAdapter$$Lambda$1(bluetoothDeviceDialogAdapter, i);
    }

    @Override
    public final void onClick(View view) {
        BluetoothDeviceDialogAdapter bluetoothDeviceDialogAdapter = this.adapter;
        // Redraws all rows so only the clicked one stays checked. The captured position must still
        // be within devices when the click arrives.
        bluetoothDeviceDialogAdapter.selectedPosition = this.position;
        bluetoothDeviceDialogAdapter.notifyDataSetChanged();
        // Without a listener the selection is still shown but nobody is told.
        if (bluetoothDeviceDialogAdapter.itemSelectedListener != null) {
            bluetoothDeviceDialogAdapter.itemSelectedListener.onDeviceSelected(bluetoothDeviceDialogAdapter.devices.get(this.position));
        }
    }
}
