/*
 * Walks the user through turning on Bluetooth, choosing the dongle, pairing with it and moving on
 * to a firmware update or vehicle detection. The connect button either asks to enable Bluetooth or
 * opens the device list. The chosen device is stored in selectedDevice, and when the list
 * completes, pairing runs with the PIN from the launching intent and then branches on the
 * connection state that follows. Failure states show a blocking dialog that reopens device
 * selection or, after clearing pairing data, can restart at PIN entry. The next button waits for a
 * connected vehicle, checks the dongle firmware and opens the update or detection screen; demo
 * mode skips these checks.
 */
package de.velleren.connected.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.dialogs.BluetoothActivationDialog;
import de.velleren.connected.bluetooth.dialogs.SelectBluetoothDeviceDialog;
import de.velleren.connected.setup.AutoFirmwareUpdateActivity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.BooleanDialog;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@IdentLock
public class BluetoothActivationActivity extends BaseActivity {

    /**
     * Used for the enabled check on both buttons and for the pairing call itself.
     */
    @Inject
    public BluetoothProvider bluetoothProvider;
    @Inject
    FirmwareProvider firmwareProvider;
    @BindView(R.id.buttonConnect)
    Button buttonConnect;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.imageBluetoothStatus)
    ImageView imageBluetoothStatus;
    @BindView(R.id.textBluetoothActivationTitle)
    TextView textBluetoothActivationTitle;
    @BindView(R.id.textBluetoothActivationMessage)
    TextView textBluetoothActivationMessage;
    /**
     * Created lazily and shared by the firmware check and the pairing flow. Both show it under the
     * tag progressDialog, and every outcome dismisses it through dismissSafely.
     */
    TransparentProgressDialog progressDialog;
    /**
     * Written only by the device dialog's onNext and never reset here, so it keeps the last picked
     * device across retries. The completion handler checks it for null; the next path and the PIN
     * entry navigation read its address directly.
     */
    BluetoothDevice selectedDevice = null;
    /**
     * Holds only the most recent error dialog. The previous one gets dismissAllowingStateLoss() before this field is
     * overwritten, and again in onDestroy.
     */
    BooleanDialog booleanDialog;

    @Inject
    LiveDongleProvider liveDongleProvider2;
    @Inject
    GarageProvider garageProvider2;

    /**
     * Tracks whichever dialog currently feeds device selection, the activation dialog or the
     * device list, so onDestroy can unsubscribe it.
     */
    private Subscription dialogSubscription = null;
    /**
     * Holds the running pair-and-wait chain, which can last about two minutes, so onDestroy can
     * cancel it.
     */
    private Subscription pairingSubscription;

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_bluetooth_activation;
    }
    /**
     * Holds the subscription to the cannot-connect alert. Each failed pairing overwrites it, so
     * only the latest one is cancelled in onDestroy.
     */
    Subscription alertDialogSubscription;

    /**
     * Both branches lead to showDeviceSelection. When Bluetooth is off, selection opens only after
     * the activation dialog reports that it was enabled.
     */
    @OnClick(R.id.buttonConnect)
    void buttonConnectClick() {
        if (bluetoothProvider.isBluetoothEnabled()) {
            showDeviceSelection();
        } else {
            showActivationDialog();
        }
    }

    /**
     * Outside demo mode, this gates on Bluetooth, shows the progress dialog and runs a firmware
     * check whose result picks the next screen. In demo mode it restarts DiaX and goes straight to
     * vehicle detection with a slide animation, returning before any of the checks below.
     */
    @OnClick(R.id.buttonNext)
    void buttonNextClick() {
        if (DongleManager.isDemoMode()) {
            DongleManager.getInstance().restartDiax();
            Intent intent = new Intent(this, VehicleDetectionActivity.class);

            if (!DongleManager.isDemoMode()) {
                BluetoothDevice device = selectedDevice;
                DongleManager.getInstance().setDongleMAC(device.getAddress());
                DongleManager.getInstance().persistDongleMac(device.getAddress());
            }
            ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
            return;
        }
        // Bluetooth off: ask to enable it and stop. Enabling leads to device selection, not back
        // here, so the user taps next again later.
        if (!bluetoothProvider.isBluetoothEnabled()) {
            showActivationDialog();
            return;
        }
        // Reused if already created, so repeated taps show the same dialog instance instead of
        // stacking new ones.
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog();
        }
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
        BluetoothActivationActivity activity = this;
        // The chain waits for the first connected report, with a 20 second limit on the
        // computation scheduler. It then reads the installed firmware once and asks for an update
        // for that version. takeFirst and take(1) cap each stage at one item, so single() fails
        // only when a stage completes empty, for example when the status stream ends without ever
        // reporting connected. Any such failure ends in onError below.
        Observable firmwareObservable =
                liveDongleProvider2.checkVehicleConnectionStatus()
                        .takeFirst(o -> o.isConnected())
                        .single()
                        .timeout(20L, TimeUnit.SECONDS, null, Schedulers.computation())
                        .flatMap(o -> activity.firmwareProvider.getDongleFirmware())
                        .take(1)
                        .single()
                        .flatMap(firmwareVersion -> {
                            // Cleared on every check, after the installed version is known and
                            // before the update lookup runs.
                            DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
                            return activity.firmwareProvider.getAvailableFirmware(firmwareVersion);
                        })
                        .flatMap(firmware -> {

                            // With reflash enabled, the lookup result above is dropped and
                            // replaced by the lookup for a fixed version string. Otherwise the
                            // found firmware passes through unchanged.
                            if (DongleManager.isFirmwareReflashEnabled()) {
                                return activity.firmwareProvider.getAvailableFirmware("00.06.04.09.00");
                            } else {
                                return Observable.just(firmware);
                            }
                        });

        // The lookups run on the io scheduler. Delivery is switched to the main thread because
        // onNext dismisses dialogs and starts activities.
        firmwareObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ShortObserver() {
                    @Override
                    public void onNext(Object o) {
                        Firmware firmware = (Firmware) o;
                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                        // Stores the dongle MAC in memory and persistently before either
                        // destination opens. It reads selectedDevice without a null check, so a
                        // device must already have been chosen in the selection dialog.
                        if (!DongleManager.isDemoMode()) {
                            BluetoothDevice device = activity.selectedDevice;
                            DongleManager.getInstance().setDongleMAC(device.getAddress());
                            DongleManager.getInstance().persistDongleMac(device.getAddress());
                        }

                        // An update is pending only when the firmware and its content id are both
                        // non-null. The id is persisted and the flashed flag cleared before the
                        // update screen starts.
                        if (firmware != null && firmware.getContentId() != null) {
                            activity.firmwareProvider.persistContentId(firmware.getContentId());
                            activity.firmwareProvider.setDongleFlashed(false);
                            Intent intent = new Intent(activity, AutoFirmwareUpdateActivity.class);
                            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                        } else {
                            // No update: mark the dongle as flashed, restart DiaX and go to
                            // vehicle detection. The MAC is written a second time below with the
                            // same value as above.
                            activity.firmwareProvider.setDongleFlashed(true);
                            DongleManager.getInstance().restartDiax();
                            BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                            Intent intent = new Intent(activity, VehicleDetectionActivity.class);

                            if (!DongleManager.isDemoMode()) {
                                BluetoothDevice device = activity.selectedDevice;
                                DongleManager.getInstance().setDongleMAC(device.getAddress());
                                DongleManager.getInstance().persistDongleMac(device.getAddress());
                            }
                            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out).toBundle());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain only logs and hides the progress dialog. The
                        // user stays on this screen and can tap next to retry.
                        Timber.e(e, "problem with firmware");

                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                    }
                });
    }

    /**
     * Shows the enable-Bluetooth dialog. Only a non-null true result continues to device
     * selection; false or null leaves the screen unchanged.
     */
    private void showActivationDialog() {
        dialogSubscription = null;
        //display bluetooth activation dialog
        dialogSubscription = BluetoothActivationDialog.newInstance(this, bluetoothProvider)
                .showForResult(getSupportFragmentManager())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubjectObserver("showDialogActivateBluetooth") {
                    @Override
                    public void onNext(Object bluetoothEnabled) {
                        Boolean enabled = (Boolean)bluetoothEnabled;
                        if (enabled != null && enabled) {
                            showDeviceSelection();
                        }
                    }
                });
    }

    /**
     * First removes every bond whose name contains the dongle name, then builds a new,
     * non-cancelable device dialog. Each pick is stored by onNext, and completion starts pairing
     * with the last pick. The failure alert calls this method again, so every retry unbonds again
     * and starts from a new dialog.
     */
    final void showDeviceSelection() {
        dialogSubscription = null;
        unpairDevicesByName("MomeDongle");

        SelectBluetoothDeviceDialog selectBluetoothDeviceDialog = SelectBluetoothDeviceDialog.newInstance(this, bluetoothProvider);
        selectBluetoothDeviceDialog.setCancelable(false);

        // The device dialog is shown only when both isAdded() and isVisible() return false. Otherwise this
        // method does nothing beyond the unbonding.
        if (!selectBluetoothDeviceDialog.isAdded()) {
            if (!selectBluetoothDeviceDialog.isVisible()) {
                BluetoothActivationActivity activity = this;
                // display available devices
                dialogSubscription = selectBluetoothDeviceDialog
                        .showForResult(getSupportFragmentManager())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                                // Completing without any pick does nothing. Because selectedDevice
                                // is never cleared, a pick from an earlier round still counts
                                // here.
                                if (activity.selectedDevice != null) {
                                    Bundle extras = activity.getIntent().getExtras();
                                    // The PIN comes from the PAIRING_PIN extra of the intent that
                                    // started this activity. Without any extras, pairing is
                                    // skipped and only logged. With extras but no such key,
                                    // pairingPin is null and is passed on as is.
                                    if(extras != null){
                                        String pairingPin = extras.getString("PAIRING_PIN");
                                        BluetoothDevice bluetoothDevice = activity.selectedDevice;

                                        if (progressDialog == null) {
                                            progressDialog = new TransparentProgressDialog();
                                        }
                                        progressDialog.show(getSupportFragmentManager(), "progressDialog");

                                        // Requests pairing, waits 2 seconds, then branches. If
                                        // paired, it saves the MAC, restarts DiaX and waits for
                                        // the first state that is neither DISCONNECTED nor
                                        // CONNECTING. If not paired, it maps straight to
                                        // NOT_PAIRED, so the switch below handles both outcomes.
                                        pairingSubscription = bluetoothProvider
                                                .callPairWithDongle(bluetoothDevice, pairingPin)
                                                .delay(2L, TimeUnit.SECONDS, Schedulers.computation())
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                .flatMap(paired -> {

                                                    (new Object[1])[0] = paired;

                                                    if (paired) {
                                                        // Saved in memory and persisted before DiaX is
                                                        // restarted and the state is watched.
                                                        saveDongleMac(bluetoothDevice);
                                                        DongleManager.getInstance().restartDiax();
                                                        return activity.liveDongleProvider2.getConnectionState()
                                                                .takeFirst(connectionState ->
                                                                        connectionState != DongleConnectionState.DISCONNECTED &&
                                                                        connectionState != DongleConnectionState.CONNECTING)
                                                                .single()
                                                                .timeout(120L, TimeUnit.SECONDS, activity.liveDongleProvider2.getConnectionState().take(1).single(), Schedulers.computation());

                                                    } else {
                                                        return Observable.just(DongleConnectionState.NOT_PAIRED);
                                                    }
                                                })
                                                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                .subscribe(new ShortObserver() {

                                                    @Override
                                                    public void onNext(Object o) {

                                                        DongleConnectionState state = (DongleConnectionState) o;
                                                        (new Object[1])[0] = state.name();
                                                        // Dismissed for every state, including the default
                                                        // branch, before any follow-up dialog is shown.
                                                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                                                        switch (state) {
                                                            case ERROR_VCI:
                                                                Timber.i("BluetoothActivationActivity VCIException");
                                                                // a VCI error also ends in the "cannot connect" dialog
                                                            case NOT_PAIRED:
                                                            case ERROR:
                                                            case DISCONNECTED:
                                                                Object[] objects = {state.name()};
                                                                Timber.d("Pairing ends with DongleConnectionState %s ", objects);

                                                                // Shows a blocking cannot-connect alert. Any result
                                                                // from it reopens device selection, which unbonds
                                                                // again and lets the user pick and pair once more.
                                                                AlertDialog alertDialog =
                                                                        AlertDialog.createWithPositiveButton(getString(R.string.bt_cannot_connect_to_dongle_title),
                                                                                getString(R.string.bt_cannot_connect_to_dongle_message),
                                                                                "OK");
                                                                alertDialog.setCancelable(false);

                                                                alertDialogSubscription = alertDialog.showForResult(getSupportFragmentManager())
                                                                        .subscribeOn(AndroidSchedulers.mainThread())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("Problem showing dialog with dongle not paired message") {

                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                showDeviceSelection();
                                                                            }
                                                                        });
                                                                break;
                                                            case CONNECTED:
                                                                // showConnectedState runs first and, outside demo
                                                                // mode, sets its own message. The setText after it
                                                                // overrides that message with the success text.
                                                                showConnectedState();
                                                                textBluetoothActivationMessage.setText(R.string.success_establish_bluetooth_connection_info);
                                                                break;
                                                            // Undoes the pairing state: deletes the pairing
                                                            // certificate, stops DiaX and clears the in-memory
                                                            // MAC. The MAC persisted by saveDongleMac is left as
                                                            // stored.
                                                            case ERROR_WRONG_PIN:
                                                                PairingCommunicator.getInstance().deletePairingCertificate();
                                                                DongleManager.getInstance().stopDiaX();
                                                                DongleManager.getInstance().setDongleMAC(null);
                                                                if (booleanDialog != null) {
                                                                    booleanDialog.dismissAllowingStateLoss();
                                                                }
                                                                booleanDialog = BooleanDialog
                                                                        .create(getString(R.string.wrong_pin_dialog_title),
                                                                                getString(R.string.wrong_pin_dialog_message),
                                                                                "OK", null);
                                                                booleanDialog.setCancelable(false);
                                                                // A dialog error becomes false, so it ends without
                                                                // navigation. doOnNext dismisses the dialog for any
                                                                // result before the observer sees it.
                                                                booleanDialog.showForResult(getSupportFragmentManager())
                                                                        .onErrorResumeNext(error -> Observable.just(Boolean.FALSE))
                                                                        .doOnNext(result -> booleanDialog.dismissAllowingStateLoss())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("wrongPinDialog error") {
                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                // Only a true result leads to PIN entry. NEW_TASK
                                                                                // with CLEAR_TASK clears the existing task, so PIN
                                                                                // entry starts as the only activity and receives the
                                                                                // chosen device's MAC.
                                                                                if ((Boolean) o) {
                                                                                    BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                                                                                    Intent intent = new Intent(activity, PinEntryActivity.class);

                                                                                    intent.putExtra("SELECTED_DEVICE_MAC",
                                                                                            activity.selectedDevice.getAddress());
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    activity.startActivity(intent);
                                                                                    activity.overridePendingTransition(R.anim.back_in,
                                                                                            R.anim.back_out);
                                                                                }
                                                                            }
                                                                        });
                                                                break;
                                                            // Same reset, dialog and PIN entry path as
                                                            // ERROR_WRONG_PIN; only the certificate error texts
                                                            // differ.
                                                            case ERROR_DONGLE_CERTIFICATE: {
                                                                PairingCommunicator.getInstance().deletePairingCertificate();
                                                                DongleManager.getInstance().stopDiaX();
                                                                DongleManager.getInstance().setDongleMAC(null);
                                                                if (booleanDialog != null) {
                                                                    booleanDialog.dismissAllowingStateLoss();
                                                                }
                                                                booleanDialog = BooleanDialog
                                                                        .create(getString(R.string.wrong_dongle_certificate_dialog_title), getString(R.string.wrong_dongle_certificate_dialog_message),
                                                                                "OK", null);
                                                                booleanDialog.setCancelable(false);
                                                                booleanDialog.showForResult(getSupportFragmentManager())
                                                                        .onErrorResumeNext(error -> Observable.just(Boolean.FALSE))
                                                                        .doOnNext(result -> booleanDialog.dismissAllowingStateLoss())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("wrongPinDialog error") {

                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                if ((Boolean) o) {
                                                                                    BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                                                                                    Intent intent = new Intent(activity, PinEntryActivity.class);

                                                                                    intent.putExtra("SELECTED_DEVICE_MAC",
                                                                                            activity.selectedDevice.getAddress());
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    activity.startActivity(intent);
                                                                                    activity.overridePendingTransition(R.anim.back_in,
                                                                                            R.anim.back_out);
                                                                                }
                                                                            }
                                                                        });
                                                                break;
                                                            }
                                                            // Same handling as ERROR_WRONG_PIN, with the wrong
                                                            // dongle MAC texts.
                                                            case ERROR_DONGLE_MAC: {
                                                                PairingCommunicator.getInstance().deletePairingCertificate();
                                                                DongleManager.getInstance().stopDiaX();
                                                                DongleManager.getInstance().setDongleMAC(null);
                                                                if (booleanDialog != null) {
                                                                    booleanDialog.dismissAllowingStateLoss();
                                                                }
                                                                booleanDialog = BooleanDialog
                                                                        .create(
                                                                                getString(R.string.wrong_dongle_mac_dialog_title),
                                                                                getString(R.string.wrong_dongle_mac_dialog_message),
                                                                                "OK", null);
                                                                booleanDialog.setCancelable(false);
                                                                booleanDialog.showForResult(getSupportFragmentManager())
                                                                        .onErrorResumeNext(error -> Observable.just(Boolean.FALSE))
                                                                        .doOnNext(result -> booleanDialog.dismissAllowingStateLoss())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("wrongPinDialog error") {

                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                if ((Boolean) o) {
                                                                                    BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                                                                                    Intent intent = new Intent(activity, PinEntryActivity.class);

                                                                                    intent.putExtra("SELECTED_DEVICE_MAC",
                                                                                            activity.selectedDevice.getAddress());
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    activity.startActivity(intent);
                                                                                    activity.overridePendingTransition(R.anim.back_in,
                                                                                            R.anim.back_out);
                                                                                }
                                                                            }
                                                                        });
                                                                break;
                                                            }


                                                            // Same handling as ERROR_WRONG_PIN, with the CAN bus
                                                            // error texts.
                                                            case ERROR_CAN_BUS: {
                                                                PairingCommunicator.getInstance().deletePairingCertificate();
                                                                DongleManager.getInstance().stopDiaX();
                                                                DongleManager.getInstance().setDongleMAC(null);
                                                                if (booleanDialog != null) {
                                                                    booleanDialog.dismissAllowingStateLoss();
                                                                }
                                                                booleanDialog = BooleanDialog
                                                                        .create(
                                                                                getString(R.string.dongle_can_error_dialog_title),
                                                                                getString(R.string.dongle_can_error_dialog_message),
                                                                                "OK", null);
                                                                booleanDialog.setCancelable(false);
                                                                booleanDialog.showForResult(getSupportFragmentManager())
                                                                        .onErrorResumeNext(error -> Observable.just(Boolean.FALSE))
                                                                        .doOnNext(result -> booleanDialog.dismissAllowingStateLoss())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("wrongPinDialog error") {

                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                if ((Boolean) o) {
                                                                                    BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                                                                                    Intent intent = new Intent(activity, PinEntryActivity.class);

                                                                                    intent.putExtra("SELECTED_DEVICE_MAC",
                                                                                            activity.selectedDevice.getAddress());
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    activity.startActivity(intent);
                                                                                    activity.overridePendingTransition(R.anim.back_in,
                                                                                            R.anim.back_out);
                                                                                }
                                                                            }
                                                                        });
                                                                break;
                                                            }

                                                            // Same handling as ERROR_WRONG_PIN, with the
                                                            // authentication skipped texts.
                                                            case ERROR_GET_KEYS: {
                                                                PairingCommunicator.getInstance().deletePairingCertificate();
                                                                DongleManager.getInstance().stopDiaX();
                                                                DongleManager.getInstance().setDongleMAC(null);
                                                                if (booleanDialog != null) {
                                                                    booleanDialog.dismissAllowingStateLoss();
                                                                }
                                                                booleanDialog = BooleanDialog
                                                                        .create(
                                                                                getString(R.string.dongle_auth_skipped_dialog_title),
                                                                                getString(R.string.dongle_auth_skipped_dialog_message),
                                                                                "OK", null);
                                                                booleanDialog.setCancelable(false);
                                                                booleanDialog.showForResult(getSupportFragmentManager())
                                                                        .onErrorResumeNext(error -> Observable.just(Boolean.FALSE))
                                                                        .doOnNext(result -> booleanDialog.dismissAllowingStateLoss())
                                                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                                                        .subscribe(new ErrorObserver("wrongPinDialog error") {

                                                                            @Override
                                                                            public void onNext(Object o) {
                                                                                if ((Boolean) o) {
                                                                                    BluetoothActivationActivity activity = BluetoothActivationActivity.this;
                                                                                    Intent intent = new Intent(activity, PinEntryActivity.class);

                                                                                    intent.putExtra("SELECTED_DEVICE_MAC",
                                                                                            activity.selectedDevice.getAddress());
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    activity.startActivity(intent);
                                                                                    activity.overridePendingTransition(R.anim.back_in,
                                                                                            R.anim.back_out);
                                                                                }
                                                                            }
                                                                        });
                                                                break;
                                                            }

                                                            // Any other state, such as CONNECTING after the 120
                                                            // second fallback, changes nothing on screen beyond
                                                            // the progress dialog already dismissed.
                                                            default:
                                                                (new Object[1])[0] = state.toString();
                                                                break;
                                                        }
                                                    }


                                                    @Override
                                                    public void onError(Throwable e) {

                                                        // A failure in pairing or in waiting for the state
                                                        // only logs. The connect button stays visible, so
                                                        // the user can start over.
                                                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                                                        Timber.e(e, "Pairing with device problem!");
                                                    }
                                                });
                                    }else{
                                        Timber.d("No pairing passkey found.");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only logged. No pairing starts, because onCompleted is not
                                // reached after an error.
                                Timber.e(e, "Problem showing dialog devices in range.");
                            }

                            @Override
                            public void onNext(Object o) {
                                // Called once for each pick. The value stored last before
                                // completion is the device that gets paired.
                                BluetoothDevice device = (BluetoothDevice)o;
                                activity.selectedDevice = device;
                            }
                        });
            }
        }
    }

    /**
     * Sets the MAC in memory and persists it, the same pair of calls that buttonNextClick repeats
     * inline.
     */
    static void saveDongleMac(BluetoothDevice bluetoothDevice) {
        DongleManager.getInstance().setDongleMAC(bluetoothDevice.getAddress());
        DongleManager.getInstance().persistDongleMac(bluetoothDevice.getAddress());
    }

    /**
     * Swaps the connect button for next and shows the active icon. The title and message change
     * only outside demo mode, so in demo mode they keep their previous text.
     */
    final void showConnectedState() {
        buttonConnect.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        imageBluetoothStatus.setImageResource(R.drawable.bluetooth_active);
        if (!DongleManager.isDemoMode()) {
            textBluetoothActivationTitle.setText(R.string.bluetooth_has_connection);
            textBluetoothActivationMessage.setText(R.string.must_establish_bluetooth_connection_info);
        }
    }

    /**
     * Matches by substring, so any bonded device whose name contains the text is unbonded. Devices
     * that report no name are skipped.
     */
    private static void unpairDevicesByName(String deviceName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        for (BluetoothDevice bt : pairedDevices) {
            String btName = bt.getName();
            if (btName != null && btName.contains(deviceName)) {
                removeBond(bt);
            }
        }
    }

    private static void removeBond(BluetoothDevice device) {
        // removeBond is not public API, so it is called via reflection
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Timber.e(e, "Unpair problem");
        }
    }

    /**
     * Cancels the three tracked subscriptions so none of their callbacks reaches this activity
     * after destruction, then dismisses the progress dialog and the current error dialog before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (dialogSubscription != null && !dialogSubscription.isUnsubscribed()) {
            dialogSubscription.unsubscribe();
            dialogSubscription = null;
        }
        if (pairingSubscription != null && !pairingSubscription.isUnsubscribed()) {
            pairingSubscription.unsubscribe();
            pairingSubscription = null;
        }
        if (alertDialogSubscription != null && !alertDialogSubscription.isUnsubscribed()) {
            alertDialogSubscription.unsubscribe();
            alertDialogSubscription = null;
        }
        TransparentProgressDialog.dismissSafely(progressDialog);
        if (booleanDialog != null) {
            booleanDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }


    /**
     * In demo mode, each start shows the connected state, so next is available without any
     * pairing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(DongleManager.isDemoMode()) showConnectedState();
    }

    /**
     * DiaX is stopped when this screen is created. On this screen it is started again only by
     * restartDiax in the pairing and next paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(de.velleren.connected.R.layout.activity_bluetooth_activation);
        DongleManager.getInstance().stopDiaX();
    }

}
