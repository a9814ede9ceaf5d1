/*
 * Supplies the rows of a device list, each with a display name and a checkbox ticked only at the
 * selected position. Rows are reused through a ViewHolder stored as the view's tag. The device
 * list is assigned by the dialog that fills it, so its changes show after notifyDataSetChanged.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class BluetoothDeviceDialogAdapter extends BaseAdapter {
    ArrayList<BluetoothDevice> devices;
    /**
     * -1 means no row is selected, so at first no checkbox is ticked.
     */
    int selectedPosition = -1;
    /**
     * Held weakly so the adapter does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef = null;
    SelectBluetoothDeviceDialog$$Lambda$1 itemSelectedListener = null;

    public interface ISelectedDevice {
        void onDeviceSelected(BluetoothDevice bluetoothDevice);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkBluetoothDevice)
        public CheckBox checkBluetoothDevice;
        @BindView(R.id.textBluetoothDeviceName)
        public TextView textBluetoothDeviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public BluetoothDeviceDialogAdapter(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.devices = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        View viewItem;
        if (view == null) {
            viewItem = this.activityRef.get().getLayoutInflater().inflate(R.layout.dialog_bluetooth_devices_list_item, null);
            viewHolder = new ViewHolder(viewItem);
            viewItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewItem = view;
        }
        BluetoothDevice bluetoothDevice = this.devices.get(position);
        // A null or empty name falls back to the address. Otherwise the name is lower-cased, the
        // dongle marker is replaced by the dongle_name string and underscores become spaces. A
        // standalone word le becomes the dongle_low_energy string, quoted so a $ or backslash in
        // it stays literal. Example: FOO_LE becomes foo, a space, then the low-energy text.
        viewHolder.textBluetoothDeviceName.setText((bluetoothDevice.getName() == null || bluetoothDevice.getName().equals("")) ? bluetoothDevice.getAddress() : bluetoothDevice.getName().toLowerCase().replace("momedongle", this.activityRef.get().getString(R.string.dongle_name)).replace("_", " ").replaceAll("\\ble\\b", Matcher.quoteReplacement(this.activityRef.get().getString(R.string.dongle_low_energy))));
        viewHolder.checkBluetoothDevice.setChecked(this.selectedPosition == position);
        // A new listener is set on every bind, so a reused row reports its current position, not
        // the one it was created for.
        viewItem.setOnClickListener(BluetoothDeviceDialogAdapter$$Lambda$1.create(this, position));
        return viewItem;
    }
}
