/*
 * Runs an automatic firmware update of the dongle and shows its progress. onCreate builds one
 * chain, run on IO threads, that downloads the encrypted firmware, writes it out as partition
 * files, switches the dongle into update mode, opens a bare connection and streams the files. It
 * merges this chain with a user cancel stream and observes the result on the main thread. Integer
 * values drive the progress bar and the success screen. Any error, including a cancel from a back
 * press, deletes the partition files, leaves update mode and shows a dialog whose OK closes the
 * screen; the subscription is dropped in onDestroy.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.BooleanDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@IdentLock
public class AutoFirmwareDownloadActivity extends BaseActivity {

    /**
     * Back presses push true here; as a PublishSubject it only reaches subscribers present at that
     * moment, which is the cancel stream set up in onCreate.
     */
    private final PublishSubject<Boolean> cancelSignal = PublishSubject.create();
    @Inject FirmwareUpdateManager firmwareUpdateManager;
    @Inject FirmwareProvider firmwareProvider;
    @Inject public BluetoothProvider bluetoothProvider;

    @BindView(R.id.circleProgressBar) ProgressBar circleProgressBar;
    @BindView(R.id.flatProgressBar) ProgressBar flatProgressBar;
    @BindView(R.id.ok) ImageView ok;
    @BindView(R.id.next) Button next;
    @BindView(R.id.tvFlashingSuccess) TextView tvFlashingMessage;
    @BindView(R.id.triangle) LinearLayout triangle;
    @BindView(R.id.tvUpdate) TextView tvUpdate;
    private Subscription subscription;

    enum FlashingStages {
        START_UPDATE_STAGE, DOWNLOAD_STAGE, UPDATE_STAGE, INTERRUPTED_STAGE, NOT_INIT
    }

    /**
     * Written as the chain advances: DOWNLOAD_STAGE on subscribe, START_UPDATE_STAGE once the
     * firmware package arrives and UPDATE_STAGE with the first progress value.
     */
    FlashingStages flashingStage = FlashingStages.NOT_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_firmware_download);
        flashingStage = FlashingStages.NOT_INIT;
        flatProgressBar.setProgress(0);

        // Collects the partition file list created from the firmware package; the same list goes
        // to updateStream and to deletePartitionFiles on both the error and the success path. The
        // capacity of 2 is only a starting size.
        final ArrayList securePartsBuffered = new ArrayList<>(2);

        // Each step starts only when the previous one emits: the package goes to
        // createPartitionFiles, the file list is buffered, then come update mode, a bare
        // connection and finally the update stream whose values reach onNext.
        final Observable downloadAndFlashObservable = firmwareProvider
                .getEncryptedFirmware()
                .doOnSubscribe(() -> {
                    // Runs when the merged subscription below subscribes, before any download data
                    // arrives.
                    flashingStage = FlashingStages.DOWNLOAD_STAGE;
                })
                .flatMap((firmwarePackage) -> {
                    flashingStage = FlashingStages.START_UPDATE_STAGE;
                    return firmwareUpdateManager.createPartitionFiles(firmwarePackage, getApplicationContext());
                })
                .flatMap((includedFiles) -> {
                    securePartsBuffered.addAll(((ArrayList) includedFiles));
                    // Each emission from switchToUpdateMode is held for one second on the
                    // computation scheduler before the bare connection is requested.
                    return firmwareUpdateManager.switchToUpdateMode().delay(1, TimeUnit.SECONDS, Schedulers.computation());
                })
                .flatMap((o) -> firmwareUpdateManager.establishBareConnection())
                .flatMap((o) -> firmwareUpdateManager.updateStream(o, securePartsBuffered))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io(), RxRingBuffer.SIZE);

        setupHideKeyboardOnTouch();

        // A cancel by the user is turned into an error, which ends the merged flashing stream.
        subscription = Observable.merge(firmwareUpdateManager.cancelUpdateByUser(cancelSignal).flatMap(e -> Observable.error(new Throwable("click break!"))),
                downloadAndFlashObservable)
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached both when a step of the download and flash chain fails and when
                        // the user cancels, since the cancel stream is mapped to an error.
                        Timber.e(e, "zxc Error getting firmware from BE or click break!.");


                        // Cleanup runs before the dialog, so the files are removed and update mode
                        // is left even if the user never answers.
                        firmwareUpdateManager.deletePartitionFiles(securePartsBuffered);

                        firmwareUpdateManager.switchOffUpdateMode();
                        // The dialog title is the same either way; only the hint differs, asking
                        // for internet when Bluetooth is on and for Bluetooth when it is off.
                        if (bluetoothProvider.isBluetoothEnabled()) {
                            BooleanDialog dialog = BooleanDialog.create(
                                    getString(R.string.no_connection_to_connector),
                                    getString(R.string.make_sure_the_internet_connection_is_available), "OK", null);
                            // Not cancelable, so only pressing OK produces the result that
                            // finishes the activity.
                            dialog.setCancelable(false);
                            dialog.showForResult(getSupportFragmentManager())
                                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                    .subscribe(new SubjectObserver<Object>("automatic flashing dialog") {
                                        @Override
                                        public void onNext(Object ignored) {
                                            finish();
                                        }
                                    });

                        } else {
                            BooleanDialog dialog = BooleanDialog.create(
                                    getString(R.string.no_connection_to_connector),
                                    getString(R.string.please_activate_bluetooth), "OK", null);
                            dialog.setCancelable(false);
                            dialog.showForResult(getSupportFragmentManager())
                                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                    .subscribe(new SubjectObserver<Object>("automatic flashing dialog") {
                                        @Override
                                        public void onNext(Object ignored) {
                                            finish();
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onNext(Object firmwarePackage) {
                        // A null value is skipped without changing the stage or the views.
                        Integer integer = (Integer) firmwarePackage;
                        if (integer == null) {
                            return;
                        }
                        if (flashingStage != FlashingStages.UPDATE_STAGE) {
                            flashingStage = FlashingStages.UPDATE_STAGE;
                        }
                        // 0 marks the start of flashing, Integer.MAX_VALUE its success, anything else the progress.
                        if (integer == 0) {
                            // toolbar comes from BaseActivity and may be null, so the title is
                            // only set when it exists.
                            if (toolbar!=null){
                                toolbar.setTitle(R.string.firmware_update_running_title);
                            }

                            circleProgressBar.setVisibility(View.GONE);
                            flatProgressBar.setVisibility(View.VISIBLE);
                            flatProgressBar.setProgress(0);
                        } else if (integer == Integer.MAX_VALUE) {
                            if (toolbar!=null){
                                toolbar.setTitle(R.string.firmware_new_update_success_title);
                            }
                            // On success the pairing certificate and partition files are removed
                            // and the dongle is marked flashed; from then on onBackPressed stops
                            // sending cancel signals.
                            PairingCommunicator.getInstance().deletePairingCertificate();
                            firmwareUpdateManager.deletePartitionFiles(securePartsBuffered);
                            firmwareUpdateManager.restAfterFlashing();
                            firmwareProvider.setDongleFlashed(true);
                            hideNavigationIcon();
                            // The success screen shows the ok icon and the next button and hides
                            // both progress bars, the triangle and the update text.
                            ok.setVisibility(View.VISIBLE);

                            circleProgressBar.setVisibility(View.GONE);
                            flatProgressBar.setVisibility(View.GONE);
                            next.setVisibility(View.VISIBLE);
                            triangle.setVisibility(View.GONE);
                            tvUpdate.setVisibility(View.GONE);
                            tvFlashingMessage.setText(R.string.firmware_new_update_success);
                        } else {
                            // Any other value is used as progress unchanged, so an emission of 42
                            // sets the bar to 42 of its maximum.
                            flatProgressBar.setProgress(integer);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so back never closes the screen directly; before
        // flashing completes it only requests a cancel, and afterwards it does nothing.
        if (!firmwareProvider.isDongleFlashed()) {
            cancelSignal.onNext(true);
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.firmware_update_downlowdint_title;
    }

    // Unsubscribes from the running flashing stream, if any.
    private void setupHideKeyboardOnTouch() {
        // The null check lets this run more than once; after the first call the field is null and
        // later calls return at once.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further progress and error callbacks from touching the views of a
        // destroyed activity.
        setupHideKeyboardOnTouch();
    }



    @OnClick(R.id.next)
    public void clickOnNext() {
        // restartDiax is called before navigating; this activity is not finished, so it stays on
        // the back stack behind vehicle detection.
        DongleManager.getInstance().restartDiax();
        Intent intent = new Intent(this, VehicleDetectionActivity.class);
        // slide_in and slide_out serve as the enter and exit animations of the transition.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
        ActivityCompat.startActivity(this, intent, options.toBundle());

    }
}
