/*
 * Drives a firmware update of the connected dongle from one screen. A button starts an Rx chain
 * that fetches the encrypted firmware, writes partition files, switches the dongle to update mode,
 * connects and streams progress back. A cancel subject fed by back navigation is merged into that
 * chain, so a user exit ends it as an error. currentStage, the four stage containers and the
 * progress bar are shared between UI callbacks and the background observer, which posts visibility
 * changes through runOnUiThread. Errors and destruction delete the partition files and leave
 * update mode; a MAX_VALUE progress value starts the success path.
 */
package de.velleren.connected.firmwaresettings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.fwupdate.FirmwareUpdateManager;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class FirmwareSettingsActivity extends BaseActivity {

    @BindView(R.id.progressBarFlashingProcess)
    ProgressBar progressBarFlashing;

    @BindView(R.id.firmwareVersionText)
    TextView firmwareVersionText;

    /**
     * The four stage containers are shown one at a time: each switch over currentStage makes
     * exactly one visible and hides the other three.
     */
    @BindView(R.id.startUpdateStage)
    LinearLayout startUpdateStageContainer;

    @BindView(R.id.downloadStage)
    LinearLayout downloadStageContainer;

    @BindView(R.id.updateStage)
    LinearLayout updateStageContainer;

    @BindView(R.id.interruptedStage)
    LinearLayout interruptedStageContainer;

    /**
     * Supplies the displayed version and the encrypted firmware, and receives the flashed flag and
     * the versions read back after a successful update.
     */
    @Inject
    FirmwareProvider firmwareProvider;

    @Inject
    FirmwareUpdateManager firmwareUpdateManager;

    @Preferences
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Holds the merged update-and-cancel subscription; it is replaced on each start through
     * unsubscribeUpdate and released in onDestroy.
     */
    private Subscription updateSubscription;
    /**
     * Set in the success dialog's click handler and cleared by its own observer once a version
     * string parses into two parts.
     */
    Subscription versionSubscription;
    /**
     * Emits true on every back press or toolbar navigation click. startFirmwareUpdate passes it to
     * cancelUpdateByUser, whose emissions are turned into an error that ends the merged update
     * stream.
     */
    final PublishSubject<Boolean> cancelSubject = PublishSubject.create();

    /**
     * Becomes true only on the MAX_VALUE progress path; it makes exitOrResetStage report RESULT_OK
     * instead of RESULT_CANCELED.
     */
    private boolean mUpdateSucceeded = false;
    /**
     * True from startFirmwareUpdate until onError, the success path or onDestroy clears it.
     * onDestroy reads it to decide whether cleanup is still owed.
     */
    private boolean mUpdateInProgress = false;
    /**
     * The same list object the running chain fills, kept so onDestroy can delete the files after
     * the subscription has been dropped.
     */
    private ArrayList activePartitionFiles;

    /**
     * Starts at NOT_INIT, so a back press before any update finishes the activity at once. It is
     * written inside runOnUiThread blocks but read in onNext on the io thread.
     */
    FlashingStages currentStage = FlashingStages.NOT_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        // The bar starts at 0 before any stage is shown; entering UPDATE_STAGE resets it to 0
        // again.
        progressBarFlashing.setProgress(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String fwv;
        // Rebuilt on every resume rather than once in onCreate, so a version that changed while
        // the screen was in the background is shown on return.
        fwv = getString(R.string.firmware_check_text) + " " + firmwareProvider.retrieveFirmwareVersion();
        firmwareVersionText.setText(fwv);
    }

    /**
     * Only the two-argument variant is overridden, and super is not called; the single-Bundle
     * onSaveInstanceState is not overridden in this class.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // state is intentionally not saved
    }

    @Override
    protected final int getTitleResId() {
        return R.string.update_firmware;
    }

    /**
     * super is not called, so leaving the screen happens only through finish() in
     * exitOrResetStage.
     */
    @Override
    public void onBackPressed() {
        // Cancel is emitted before the stage check, so a running update is stopped even when this
        // press only resets the stage. A PublishSubject keeps no value, so a press with nothing
        // subscribed is lost rather than replayed into a later update.
        cancelSubject.onNext(true);
        exitOrResetStage();
    }

    @Override
    public final void applyToolbar(Toolbar toolbar) {
        // setup toolbar
        toolbar.setTitle(getString(R.string.update_firmware));
        setSupportActionBar(toolbar);
        // show back button
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_button);
        // The toolbar's back arrow does the same as the hardware back key: it emits a cancel, then
        // resets the stage or finishes.
        toolbar.setNavigationOnClickListener(view -> {
            cancelSubject.onNext(true);
            exitOrResetStage();
        });
    }

    /**
     * Exits in two steps. While downloading, updating or interrupted, the first call only sets
     * currentStage to NOT_INIT and leaves the containers as they are; the next call sees NOT_INIT
     * and finishes. Example: back during UPDATE_STAGE keeps the screen open, and a second back
     * returns RESULT_CANCELED unless the success path has already set mUpdateSucceeded.
     */
    final void exitOrResetStage() {
        if (currentStage == FlashingStages.INTERRUPTED_STAGE ||
                currentStage == FlashingStages.DOWNLOAD_STAGE ||
                currentStage == FlashingStages.UPDATE_STAGE) {
            currentStage = FlashingStages.NOT_INIT;
        } else {
            Intent resultIntent = new Intent();
            if (mUpdateSucceeded) {
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                setResult(Activity.RESULT_CANCELED, resultIntent);
            }
            finish();
        }
    }

    @OnClick(R.id.buttonUpdate)
    void buttonUpdateClick() {
        startFirmwareUpdate();
    }

    /**
     * The interrupted stage's button runs the same start path, so it acts as a retry; the earlier
     * subscription is dropped inside startFirmwareUpdate before the new one is made.
     */
    @OnClick(R.id.interruptedButton)
    void buttonInterruptedClick() {
        startFirmwareUpdate();
    }

    private void startFirmwareUpdate() {
        mUpdateInProgress = true;
        final FirmwareSettingsActivity activity = this;
        // A fresh list is made for each attempt. The flatMap steps fill it, updateStream reads it,
        // and onError, the success path and onDestroy delete the files it names.
        final ArrayList partitionFiles = new ArrayList<>(2);
        activePartitionFiles = partitionFiles;
        // Nothing runs until subscribe() below. Each flatMap step subscribes to the next manager
        // call only after the previous one emits: firmware, then partition files, then update
        // mode, then connection, then the progress stream. The work runs on the io scheduler, and
        // results are delivered to the observer on io with a buffer of RxRingBuffer.SIZE.
        final Observable partotionFileCreation = firmwareProvider.getEncryptedFirmware()
                .doOnSubscribe(() -> {
                    runOnUiThread(() -> {
                        currentStage = FlashingStages.DOWNLOAD_STAGE;
                        switch (currentStage) {
                            case START_UPDATE_STAGE:
                                startUpdateStageContainer.setVisibility(View.VISIBLE);
                                downloadStageContainer.setVisibility(View.GONE);
                                updateStageContainer.setVisibility(View.GONE);
                                interruptedStageContainer.setVisibility(View.GONE);
                                break;
                            case DOWNLOAD_STAGE:
                                startUpdateStageContainer.setVisibility(View.GONE);
                                downloadStageContainer.setVisibility(View.VISIBLE);
                                updateStageContainer.setVisibility(View.GONE);
                                interruptedStageContainer.setVisibility(View.GONE);
                                break;
                            case UPDATE_STAGE:
                                progressBarFlashing.setProgress(0);
                                startUpdateStageContainer.setVisibility(View.GONE);
                                downloadStageContainer.setVisibility(View.GONE);
                                updateStageContainer.setVisibility(View.VISIBLE);
                                interruptedStageContainer.setVisibility(View.GONE);
                                break;
                            case INTERRUPTED_STAGE:
                                startUpdateStageContainer.setVisibility(View.GONE);
                                downloadStageContainer.setVisibility(View.GONE);
                                updateStageContainer.setVisibility(View.GONE);
                                interruptedStageContainer.setVisibility(View.VISIBLE);
                                break;
                            case NOT_INIT:
                                break;
                        }
                    });
                })
                .flatMap(firmware -> firmwareUpdateManager.createPartitionFiles(firmware, getApplicationContext()))
                .flatMap(partitionFilesToAdd -> {
                    // The files from createPartitionFiles go into the shared list, so it is filled
                    // before the dongle enters update mode and before updateStream reads it.
                    partitionFiles.addAll((ArrayList) partitionFilesToAdd);
                    // delay holds each update-mode emission for one second on the computation
                    // scheduler before establishBareConnection is subscribed.
                    return firmwareUpdateManager.switchToUpdateMode().delay(1, TimeUnit.SECONDS, Schedulers.computation());
                })
                .flatMap(updateMode -> firmwareUpdateManager.establishBareConnection())
                .flatMap(connection -> firmwareUpdateManager.updateStream(connection, partitionFiles))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io(), RxRingBuffer.SIZE);

        // Drops any earlier run first, so a retry does not leave the previous chain subscribed
        // next to the new one.
        unsubscribeUpdate();
        // a cancel request from the user ends the update stream with an error
        updateSubscription = Observable.merge(
                firmwareUpdateManager.cancelUpdateByUser(cancelSubject).
                        flatMap(obj -> Observable.error(new Throwable("click break!"))),
                partotionFileCreation
        )
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        // This receives either a failure from any step of the chain or the
                        // cancel-turned-error, and both are handled the same way.
                        Timber.e(error, "zxc Error getting firmware from BE or click break!.");
                        // Sets INTERRUPTED_STAGE, so the switch shows only the interrupted
                        // container with its retry button.
                        runOnUiThread(() -> {
                            currentStage = FlashingStages.INTERRUPTED_STAGE;
                            switch (currentStage) {
                                case START_UPDATE_STAGE:
                                    startUpdateStageContainer.setVisibility(View.VISIBLE);
                                    downloadStageContainer.setVisibility(View.GONE);
                                    updateStageContainer.setVisibility(View.GONE);
                                    interruptedStageContainer.setVisibility(View.GONE);
                                    break;
                                case DOWNLOAD_STAGE:
                                    startUpdateStageContainer.setVisibility(View.GONE);
                                    downloadStageContainer.setVisibility(View.VISIBLE);
                                    updateStageContainer.setVisibility(View.GONE);
                                    interruptedStageContainer.setVisibility(View.GONE);
                                    break;
                                case UPDATE_STAGE:
                                    progressBarFlashing.setProgress(0);
                                    startUpdateStageContainer.setVisibility(View.GONE);
                                    downloadStageContainer.setVisibility(View.GONE);
                                    updateStageContainer.setVisibility(View.VISIBLE);
                                    interruptedStageContainer.setVisibility(View.GONE);
                                    break;
                                case INTERRUPTED_STAGE:
                                    startUpdateStageContainer.setVisibility(View.GONE);
                                    downloadStageContainer.setVisibility(View.GONE);
                                    updateStageContainer.setVisibility(View.GONE);
                                    interruptedStageContainer.setVisibility(View.VISIBLE);
                                    break;
                                case NOT_INIT:
                                    break;
                            }
                        });
                        // Cleanup runs at once on the observer's thread, not inside the posted
                        // block: this attempt's partition files are deleted and update mode is
                        // switched off.
                        firmwareUpdateManager.deletePartitionFiles(partitionFiles);
                        firmwareUpdateManager.switchOffUpdateMode();
                        mUpdateInProgress = false;
                    }

                    @Override
                    public void onNext(Integer progress) {
                        // Null values are ignored. Each non-null value is written to the bar, and
                        // while currentStage is not yet UPDATE_STAGE, a switch to the update
                        // container is also posted.
                        if (progress != null) {
                            if (currentStage != FlashingStages.UPDATE_STAGE) {
                                runOnUiThread(() -> {
                                    currentStage = FlashingStages.UPDATE_STAGE;
                                    switch (currentStage) {
                                        case START_UPDATE_STAGE:
                                            startUpdateStageContainer.setVisibility(View.VISIBLE);
                                            downloadStageContainer.setVisibility(View.GONE);
                                            updateStageContainer.setVisibility(View.GONE);
                                            interruptedStageContainer.setVisibility(View.GONE);
                                            break;
                                        case DOWNLOAD_STAGE:
                                            startUpdateStageContainer.setVisibility(View.GONE);
                                            downloadStageContainer.setVisibility(View.VISIBLE);
                                            updateStageContainer.setVisibility(View.GONE);
                                            interruptedStageContainer.setVisibility(View.GONE);
                                            break;
                                        case UPDATE_STAGE:
                                            progressBarFlashing.setProgress(0);
                                            startUpdateStageContainer.setVisibility(View.GONE);
                                            downloadStageContainer.setVisibility(View.GONE);
                                            updateStageContainer.setVisibility(View.VISIBLE);
                                            interruptedStageContainer.setVisibility(View.GONE);
                                            break;
                                        case INTERRUPTED_STAGE:
                                            startUpdateStageContainer.setVisibility(View.GONE);
                                            downloadStageContainer.setVisibility(View.GONE);
                                            updateStageContainer.setVisibility(View.GONE);
                                            interruptedStageContainer.setVisibility(View.VISIBLE);
                                            break;
                                        case NOT_INIT:
                                            break;
                                    }
                                });
                            }
                            progressBarFlashing.setProgress(progress);
                        }
                        // Integer.MAX_VALUE is the completion signal; it has already been written
                        // to the bar above, and ProgressBar clamps it to its maximum. The posted
                        // switch uses NOT_INIT, whose branch does nothing, so the containers stay
                        // as they are and a later back press finishes the activity.
                        if (progress != null && progress == Integer.MAX_VALUE) {
                            runOnUiThread(() -> {
                                currentStage = FlashingStages.NOT_INIT;
                                switch (currentStage) {
                                    case START_UPDATE_STAGE:
                                        startUpdateStageContainer.setVisibility(View.VISIBLE);
                                        downloadStageContainer.setVisibility(View.GONE);
                                        updateStageContainer.setVisibility(View.GONE);
                                        interruptedStageContainer.setVisibility(View.GONE);
                                        break;
                                    case DOWNLOAD_STAGE:
                                        startUpdateStageContainer.setVisibility(View.GONE);
                                        downloadStageContainer.setVisibility(View.VISIBLE);
                                        updateStageContainer.setVisibility(View.GONE);
                                        interruptedStageContainer.setVisibility(View.GONE);
                                        break;
                                    case UPDATE_STAGE:
                                        progressBarFlashing.setProgress(0);
                                        startUpdateStageContainer.setVisibility(View.GONE);
                                        downloadStageContainer.setVisibility(View.GONE);
                                        updateStageContainer.setVisibility(View.VISIBLE);
                                        interruptedStageContainer.setVisibility(View.GONE);
                                        break;
                                    case INTERRUPTED_STAGE:
                                        startUpdateStageContainer.setVisibility(View.GONE);
                                        downloadStageContainer.setVisibility(View.GONE);
                                        updateStageContainer.setVisibility(View.GONE);
                                        interruptedStageContainer.setVisibility(View.VISIBLE);
                                        break;
                                    case NOT_INIT:
                                        break;
                                }
                            });
                            // Success path: mark success for the result code, delete the pairing
                            // certificate, remove the partition files, call restAfterFlashing,
                            // mark the dongle flashed, then show the confirmation dialog.
                            mUpdateSucceeded = true;
                            PairingCommunicator.getInstance().deletePairingCertificate();
                            firmwareUpdateManager.deletePartitionFiles(partitionFiles);
                            firmwareUpdateManager.restAfterFlashing();
                            firmwareProvider.setDongleFlashed(true);
                            // Cleared before the dialog, so an onDestroy after this point does not
                            // delete files or switch off update mode a second time.
                            mUpdateInProgress = false;
                            // The dialog's single button carries the exit: it reads the version
                            // back from the dongle and then closes the activity with RESULT_OK.
                            CustomDialogFragment.createWithText(
                                    activity,
                                    getString(R.string.firmware_update_operation_dialog_title),
                                    getString(R.string.firmware_flashing_operation_successful),
                                    R.string.firmware_unavailable_dialog_button,


                                    new CustomDialogFragment.OnClickListener() {
                                        @Override
                                        public void onClick() {

                                            // The subscription is made and finish() follows right
                                            // after, so reading and persisting the version go on
                                            // after the activity has started finishing.
                                            versionSubscription =
                                                    DiaXVersionRemoteDiagnosis.getInstance().getFirmwareVersion().subscribe(
                                                            new ShortObserver<String>() {
                                                                @Override
                                                                public void onNext(String dongleVersion) {
                                                                    // The remote diagnosis flag is cleared on any
                                                                    // emitted value, null included, before any parsing.
                                                                    DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
                                                                    if (dongleVersion != null) {
                                                                        // Only a two-part result is persisted: the full
                                                                        // string as dongle id and firmware, and part index 1
                                                                        // as both version id and firmware version. A null
                                                                        // version skips all of this, and any other parse
                                                                        // result only logs.
                                                                        String[] dongleVersionSplitted = DiaXVersionRemoteDiagnosis.parseVersion(dongleVersion);
                                                                        if (dongleVersionSplitted != null && dongleVersionSplitted.length == 2) {
                                                                            firmwareProvider.persistDongleIdAndFirmware(dongleVersion);
                                                                            firmwareProvider.persistVersionId(dongleVersionSplitted[1]);
                                                                            firmwareProvider.persistFirmwareVersion(dongleVersionSplitted[1]);
                                                                            // Unsubscribes itself after a successful parse so no
                                                                            // further values are persisted; after a parse
                                                                            // failure the subscription stays open.
                                                                            if (versionSubscription != null && !versionSubscription.isUnsubscribed()) {
                                                                                versionSubscription.unsubscribe();
                                                                                versionSubscription = null;
                                                                            }
                                                                        } else {
                                                                            Timber.d("Error parsing the version of the dongle.");
                                                                        }

                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    // The error is only logged; the result and finish()
                                                                    // below do not depend on it.
                                                                    Timber.e(e, "Unable to get dongle version.");
                                                                }
                                                            });
                                            Intent resultIntent = new Intent();
                                            // Set directly, and matches what exitOrResetStage
                                            // would choose, since mUpdateSucceeded is already true
                                            // here.
                                            setResult(Activity.RESULT_OK, resultIntent);
                                            finish();
                                        }
                                    }).show(activity.getSupportFragmentManager(), "firmwareUpdateSuccess");
                        }
                    }
                });
    }

    /**
     * Can be called any number of times: it does nothing when no subscription is held, and clears
     * the field whenever one was set, so the next start begins without a stale reference.
     */
    private void unsubscribeUpdate() {
        if (updateSubscription != null) {
            if (!updateSubscription.isUnsubscribed()) {
                updateSubscription.unsubscribe();
            }
            updateSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops update callbacks after the views are gone. No cancel is emitted here, so an
        // unfinished update is cleaned up directly instead of in onError.
        unsubscribeUpdate();
        if (mUpdateInProgress) {
            // This is the latest attempt's list; it can still be empty if the chain was dropped
            // before createPartitionFiles emitted.
            firmwareUpdateManager.deletePartitionFiles(activePartitionFiles);
            firmwareUpdateManager.switchOffUpdateMode();
            mUpdateInProgress = false;
        }
    }

    /**
     * The first four stages map one-to-one to the four containers. NOT_INIT has no container,
     * leaves visibility unchanged, and marks that the next back press finishes.
     */
    enum FlashingStages {
        START_UPDATE_STAGE,
        DOWNLOAD_STAGE,
        UPDATE_STAGE,
        INTERRUPTED_STAGE,
        NOT_INIT
    }
}
