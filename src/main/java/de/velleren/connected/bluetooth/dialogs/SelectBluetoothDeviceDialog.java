/*
 * Lists nearby Bluetooth devices whose names contain the dongle marker and lets the user pick one
 * as the dialog's result. onStart shows progress, re-registers the provider's search receiver and
 * subscribes to its stream of devices in range. Each matching device is added once to a list
 * shared with the adapter, and the adapter is refreshed after every emission. Completion or an
 * error hides progress and unregisters the receiver, and an error also dismisses the dialog.
 * Picking a row stores the device and enables Next.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;

import de.velleren.connected.R;
import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.dialog.BaseDialog;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;

import timber.log.Timber;

public class SelectBluetoothDeviceDialog extends BaseDialog<BluetoothDevice> {
    private BluetoothDeviceDialogAdapter adapter = null;
    /**
     * Shared by reference with the adapter, which reads it in getView.
     */
    private ArrayList<BluetoothDevice> devices = null;
    private BluetoothProvider bluetoothProvider = null;
    private Subscription deviceSearchSubscription = null;

    public static SelectBluetoothDeviceDialog newInstance(BluetoothActivationActivity activity, BluetoothProvider provider) {
        SelectBluetoothDeviceDialog dialog = new SelectBluetoothDeviceDialog();
        dialog.setup(activity.getString(R.string.select_bluetooth_device), null, activity.getString(R.string.dialog_next), activity.getString(R.string.dialog_cancel));
        dialog.bluetoothProvider = provider;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.buttonPositive.setEnabled(getResult() != null);
        // Created here because onStart clears and fills this list, so this must run first.
        this.devices = new ArrayList<>();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
        // Only newInstance sets the provider, so a dialog created any other way, such as one the
        // system rebuilds, closes itself at once.
        if (this.bluetoothProvider == null) {
            Timber.d("SelectBluetoothDeviceDialog onStart() bluetoothProvider is null");
            dismiss();
            return;
        }
        // Unregistering first keeps register and unregister paired when onStart runs again.
        this.bluetoothProvider.callUnregisterSearchReceiver();
        this.bluetoothProvider.callRegisterSearchReceiver();
        // Emptied on every start so a new scan keeps no devices from an earlier one; updateAdapter
        // then shows the empty list.
        this.devices.clear();
        updateAdapter();
        final SelectBluetoothDeviceDialog dialog = this;
        // Kept so onDismiss can cancel the scan.
        this.deviceSearchSubscription = this.bluetoothProvider.getDevicesInRange().subscribe(new Observer<BluetoothDevice>() {
            @Override
            @SuppressLint("NewApi")
            public void onNext(BluetoothDevice bluetoothDevice) {
                // only dongles are listed, each one once
                if ((!TextUtils.isEmpty(bluetoothDevice.getName()) ? bluetoothDevice.getName().contains("MomeDongle") : false) && !dialog.devices.contains(bluetoothDevice)) {
                    // Each newly listed dongle is unpaired through the provider before it is
                    // added.
                    dialog.bluetoothProvider.callUnpairWithDongle(bluetoothDevice);
                    LiveFormatter.getInstance();
                    dialog.devices.add(bluetoothDevice);
                }
                // The adapter is refreshed for every emitted device, whether it matched or not.
                dialog.updateAdapter();
            }

            @Override
            public void onCompleted() {
                dialog.hideProgress();
                dialog.bluetoothProvider.callUnregisterSearchReceiver();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Bluetooth Devices devices in range");
                dialog.hideProgress();
                dialog.bluetoothProvider.callUnregisterSearchReceiver();
                BaseDialog.dismissSafely(dialog);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.deviceSearchSubscription != null) {
            // The field is cleared afterwards, so a repeated dismiss does not unsubscribe again.
            this.deviceSearchSubscription.unsubscribe();
        }
        this.deviceSearchSubscription = null;
        // The provider can be null here after the early dismiss in onStart.
        if (this.bluetoothProvider != null) {
            this.bluetoothProvider.callUnregisterSearchReceiver();
        }
        super.onDismiss(dialog);
    }

    @Override
    public final View createCustomView() {
        ListView view = new ListView(getActivity());
        view.setDividerHeight(0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void updateAdapter() {
        // Casts child 0 of messageLayout to ListView, so the ListView from createCustomView must
        // be that child.
        ListView list = (ListView) this.messageLayout.getChildAt(0);
        // The adapter is made once and given the dialog's own list, so later additions reach it
        // without copying; each call still installs a fresh selection listener.
        if (this.adapter == null) {
            this.adapter = new BluetoothDeviceDialogAdapter(getActivity());
            this.adapter.devices = this.devices;
            list.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
        this.adapter.itemSelectedListener = SelectBluetoothDeviceDialog$$Lambda$1.create(this);
    }

    /**
     * Reached through a row click; storing the device as result is what enables Next.
     */
    final void onDeviceSelected(BluetoothDevice bluetoothDevice) {
        this.result = bluetoothDevice;
        this.buttonPositive.setEnabled(getResult() != null);
    }
}
