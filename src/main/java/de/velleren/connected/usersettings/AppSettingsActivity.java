/*
 * Settings screen that shows the app version and the stored firmware version, and opens the system
 * check, privacy, tracking and firmware update screens from taps. A firmware tap reads the stored
 * version, and if there is none it asks the dongle through the remote-diagnosis stream.
 * checkAvailableFirmware then queries for available firmware and, when reflash is enabled, retries
 * with a fixed version. On success it persists the content id and opens firmware settings for
 * request code 1. A cancelled result is recorded in onActivityResult and reported in the next
 * onResume. The subscription container exists only between onResume and onPause, and both firmware
 * paths add to it.
 */
package de.velleren.connected.usersettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.firmwaresettings.FirmwareSettingsActivity;
import de.velleren.connected.systemcheck.SystemCheckActivity;
import de.velleren.connected.useraccount.GATrackingActivity;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AppSettingsActivity extends BaseActivity {

    /**
     * Filled by the members injector. onResume and the firmware paths read firmwareProvider.
     */
    @Inject
    FirmwareProvider firmwareProvider;

    @Inject
    AccountProvider accountProvider;

    @Inject
    BluetoothProvider bluetoothProvider;

    /**
     * Assigned by the view binder and set to null again in its unbind.
     */
    @BindView(R.id.appSettingsFirmwareUpdate)
    LinearLayout appSettingsFirmwareUpdate;
    @BindView(R.id.appSettingsFirmwareUpdateDesc)
    TextView appSettingsFirmwareUpdateDesc;
    @BindView(R.id.appSettingsSystemCheck)
    TextView appSettingsSystemCheck;
    @BindView(R.id.spinner)
    Spinner wsSpinner;
    @BindView(R.id.versionTextView)
    TextView versionTextView;
    @BindView(R.id.appSettingsWebServiceSelection)
    LinearLayout appSettingsWebServiceSelection;

    /**
     * Recreated in each onResume, and unsubscribed and dropped in onPause. firmwareUpdateClick and
     * checkAvailableFirmware add to it, so they assume the screen is resumed.
     */
    private CompositeSubscription subscriptions;

    private boolean pendingFlag = false;
    // Set when the firmware settings screen returned cancelled; reported by a dialog in onResume.
    private Intent resultIntent = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);

        // Set once at creation; onResume does not refresh it.
        versionTextView.setText(getAppVersionTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilt on every resume, so a version stored while another screen was open shows on
        // return, for example the check text followed by " --" when nothing is stored.
        final String firmwareDesc = getString(R.string.firmware_check_text) + " " + firmwareProvider
                .retrieveFirmwareVersion();
        appSettingsFirmwareUpdateDesc.setText(firmwareDesc);

        // A fresh container is needed because in RxJava 1 a CompositeSubscription stays
        // unsubscribed for good, and anything later added to it is unsubscribed at once.
        subscriptions = new CompositeSubscription();

        // Clearing first makes the dialog appear once per cancelled return and not on every later
        // resume.
        if (resultIntent != null) {
            resultIntent = null;
            CustomDialogFragment.createWithText(this,
                    getString(R.string.firmware_update_operation_dialog_title),
                    getString(R.string.firmware_flashing_operation_cancel),
                    R.string.firmware_unavailable_dialog_button,
                    () -> {
                    }).show(getSupportFragmentManager(), "noDongleConnected");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dongle-version onNext resets the same flag; resetting it here also covers leaving
        // the screen before any version arrives.
        DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
        // Unsubscribing stops pending queries, so their observers no longer touch this activity's
        // views or fragment manager.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_user_settings;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Code 1 is the request code used to launch firmware settings. Other codes and results,
        // including RESULT_OK, are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            resultIntent = data;
        }
    }

    @OnClick(R.id.appSettingsSystemCheck)
    void systemCheckClick() {

        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);

        ActivityCompat.startActivity(this,
                new Intent(this, SystemCheckActivity.class),
                options.toBundle());
    }

    @OnClick(R.id.appSettingsPrivacyByDesign)
    void privacyByDesignClick() {
        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this,
                new Intent(this, PrivacyByDesignActivity.class),
                options.toBundle());
    }

    @OnClick(R.id.appSettingsFirmwareUpdate)
    void firmwareUpdateClick() {

        // No stored version ("--", or empty) means the dongle is asked directly. Otherwise the
        // stored dongle id and firmware string is passed on instead.
        String storedVersion = firmwareProvider.retrieveFirmwareVersion();
        if (TextUtils.isEmpty(storedVersion) || "--".equals(storedVersion)) {

            // Each value arrives on the main thread. A null value shows the not-connected dialog,
            // and each non-null value starts its own availability check.
            final Observable<String> version = DiaXVersionRemoteDiagnosis.getInstance().getFirmwareVersion();

            // RxRingBuffer.SIZE is passed as the observeOn buffer size.
            subscriptions.add(version.observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            // The failure is only logged, and no dialog or toast is shown.
                            Timber.e(throwable,"Unable to get dongle version.");
                        }

                        @Override
                        public void onNext(String firmwareVersion) {
                            // The flag is reset on every emission, before the value is checked.
                            DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
                            if (firmwareVersion == null) {
                                CustomDialogFragment.createWithText(AppSettingsActivity.this,
                                        getString(R.string.firmware_dongle_not_connected_dialog_title),
                                        getString(R.string.firmware_dongle_not_connected_dialog_text),
                                        R.string.firmware_unavailable_dialog_button,
                                        () -> {
                                        }).show(getSupportFragmentManager(), "noDongleConnected");
                            } else {
                                checkAvailableFirmware(firmwareVersion);
                            }
                        }
                    }));
        } else {
            // This branch passes the stored dongle id and firmware string, not the bare version
            // that the dongle branch passes.
            checkAvailableFirmware(firmwareProvider.retrieveDongleIdAndFirmware());
        }
    }

    @OnClick(R.id.gatrackingView)
    void gaTrackingViewClick() {
        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this,
                new Intent(this, GATrackingActivity.class),
                options.toBundle());
    }

    /**
     * Looks up available firmware for version on the io scheduler and handles the result on the
     * main thread. A result counts as usable only if it has a content id. For example, if the
     * first query gives null and reflash is enabled, a second query with the fixed version string
     * replaces it, and its result reaches onNext. If reflash is disabled, the null passes through
     * unchanged and onNext shows the unavailable dialog.
     */
    private void checkAvailableFirmware(final String version) {
        subscriptions.add(this.firmwareProvider.getAvailableFirmware(version)
                .flatMap(firmware -> {
                    // Both a null firmware and a firmware without a content id count as nothing
                    // available.
                    if (firmware == null || firmware.getContentId() == null) {
                        if (DongleManager.isFirmwareReflashEnabled()) {
                            return firmwareProvider.getAvailableFirmware("00.06.04.09.00");
                        } else {
                            return Observable.just(firmware);
                        }
                    } else {
                        return Observable.just(firmware);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Observer<Firmware>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // An error from either query ends the stream with this toast and a log
                        // entry.
                        Toast.makeText(AppSettingsActivity.this,
                                AppSettingsActivity.this
                                        .getString(R.string.firmware_unavailable_data_error),
                                Toast.LENGTH_SHORT).show();
                        Timber.e(e, "getAvailableFirmware");
                    }

                    @Override
                    public void onNext(final Firmware firmware) {
                        if (firmware != null && firmware.getContentId() != null) {

                            // The content id is persisted before firmware settings starts.
                            firmwareProvider.persistContentId(firmware.getContentId());

                            // Successfully get content map id.
                            final ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeCustomAnimation(AppSettingsActivity.this, R.anim.slide_in,
                                            R.anim.slide_out);
                            // Launched with request code 1 so that onActivityResult can spot a
                            // cancelled return.
                            ActivityCompat.startActivityForResult(AppSettingsActivity.this,
                                    new Intent(AppSettingsActivity.this,
                                            FirmwareSettingsActivity.class),
                                    1, options.toBundle());

                        } else {
                            CustomDialogFragment.createWithText(AppSettingsActivity.this,
                                    AppSettingsActivity.this
                                            .getString(R.string.firmware_unavailable_dialog_title),
                                    AppSettingsActivity.this
                                            .getString(R.string.firmware_unavailable_dialog_text),
                                    R.string.firmware_unavailable_dialog_button, () -> {
                                    }).show(AppSettingsActivity.this.getSupportFragmentManager(),
                                    "noFirmwareAvailable");
                        }
                    }
                }));
    }

}
