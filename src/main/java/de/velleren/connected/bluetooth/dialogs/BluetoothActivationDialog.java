/*
 * Shows a dialog that lets the user turn Bluetooth on and keeps its Next button disabled until the
 * provider reports Bluetooth as enabled. onCreateView takes the provider from the hosting activity
 * and subscribes to its state stream, and each emitted value updates the two status images and the
 * Next button. onStart registers for state changes and onDismiss unsubscribes and unregisters, so
 * registration lasts while the dialog is shown. The result is true for Next and false for Cancel.
 */
package de.velleren.connected.bluetooth.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;

import de.velleren.connected.R;
import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.utils.dialog.BaseDialog;
import de.velleren.connected.utils.dialog.SimpleProgressDialog;

import rx.Subscription;

public class BluetoothActivationDialog extends BaseDialog<Boolean> {

  @BindView(R.id.imageBluetoothStatus)
  ImageView imageBluetoothStatus;

  @BindView(R.id.imageBluetoothStatusIcon)
  ImageView imageBluetoothStatusIcon;

  private BluetoothProvider bluetoothProvider;
  private Subscription bluetoothStateSubscription;
  /**
   * Created in onCreateView, shown when the layout is tapped, and dismissed again on every state
   * update.
   */
  private SimpleProgressDialog progressDialog;

  public BluetoothActivationDialog() {
  }

  /**
   * Static factory method to create bluetooth activation dialog.
   * @param activity the calling activity
   * @param provider the Bluetooth provider
   * @return the fragment to display
   */
  public static BluetoothActivationDialog newInstance(BluetoothActivationActivity activity,
                                                      BluetoothProvider provider) {
    BluetoothActivationDialog dialog = new BluetoothActivationDialog();
    dialog.setup(activity.getString(R.string.title_activity_bluetooth_activation), "",
        activity.getString(R.string.dialog_next), activity.getString(R.string.dialog_cancel));
    // onCreateView, onStart and onDismiss all dereference this field. A dialog the system
    // rebuilds after a rotation takes it again from the host in onCreateView.
    dialog.bluetoothProvider = provider;
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The host has been injected by now; a rebuilt dialog got no provider from newInstance.
    bluetoothProvider = ((BluetoothActivationActivity) getActivity()).bluetoothProvider;

    showMessageOnly();
    buttonPositive.setEnabled(false); // change when bt activation is successfull

    bluetoothStateSubscription = bluetoothProvider.getBluetoothState()
        .subscribe(enabled -> onBluetoothStateChanged(enabled));

    progressDialog = new SimpleProgressDialog();

    return view;
  }

  /**
   * Runs for every value of the state stream, including false, so turning Bluetooth off disables
   * Next again; selected state on both images follows the same value.
   */
  final void onBluetoothStateChanged(Boolean enabled) {
    imageBluetoothStatus.setSelected(enabled);
    imageBluetoothStatusIcon.setSelected(enabled);
    buttonPositive.setEnabled(enabled);
    SimpleProgressDialog.dismissSafely(progressDialog);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with callUnregisterBluetoothChangeState in onDismiss.
    bluetoothProvider.callRegisterBluetoothChangeState();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The null check covers a dismiss before onCreateView subscribed; clearing the field makes a
    // second dismiss skip unsubscribing.
    if ((bluetoothStateSubscription != null) && (!bluetoothStateSubscription.isUnsubscribed())) {
      bluetoothStateSubscription.unsubscribe();
      bluetoothStateSubscription = null;
    }
    bluetoothProvider.callUnregisterBluetoothChangeState();
    super.onDismiss(dialog);
  }

  @Override
  public void buttonNegativeClick(View buttonView) {
    // The result is set before delegating, so it is already in place when the base click handler
    // runs.
    result = false;
    super.buttonNegativeClick(buttonView);
  }

  @Override
  public void buttonPositiveClick(View buttonView) {
    result = true;
    super.buttonPositiveClick(buttonView);
  }

  @Override
  public final View createCustomView() {
    // Inflated without a parent, so no container supplies layout params for the root.
    return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_element_bluetooth_activation, null);
  }

  @OnClick(value = { R.id.layoutDialogBluetooth})
  @Optional
  void layoutDialogBluetoothClick(View v) {
    // Shows the progress dialog under the tag "progress" and asks the provider to enable
    // Bluetooth; the state update that follows also dismisses it.
    progressDialog.show(getFragmentManager(), "progress");
    bluetoothProvider.callEnableBluetooth();
    SimpleProgressDialog.dismissSafely(progressDialog);
  }
}
