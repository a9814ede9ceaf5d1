/*
 * Receives the one disconnect count sampled in startDetection 55 seconds after the counter
 * started, unless a connected car was found first. It ends the connection-status wait, then shows
 * a broken-dongle dialog only when the count exceeds six. The answer to that dialog closes the
 * screen through VehicleDetectionActivity$2$1.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.AlertDialog;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

class VehicleDetectionActivity$2 extends ErrorObserver<Long> {
    final VehicleDetectionActivity activity;

    VehicleDetectionActivity$2(VehicleDetectionActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void onNext(final Long count) {
        Object[] args = {count};
        Timber.d("VehicleDetectionActivity disconnect count: %d", args);
        if ((this.activity.connectionStatusSubscription != null) && (!this.activity.connectionStatusSubscription.isUnsubscribed())) {
            this.activity.connectionStatusSubscription.unsubscribe();
            this.activity.connectionStatusSubscription = null;
        }
        AlertDialog alertDialog;
        // Example: 7 counted disconnects show the dialog; 6 or fewer show none.
        if (count.longValue() > 6L) {
            alertDialog = AlertDialog.createWithPositiveButton(this.activity.getString(R.string.broken_dongle_detected_title),
                    this.activity.getString(R.string.broken_dongle_detected_message), this.activity.getString(R.string.dialog_close));
            // dialogSubscription is shared with showErrorDialog, so an earlier dialog subscription
            // is cancelled and only the latest result is handled.
            if ((this.activity.dialogSubscription != null) && (!this.activity.dialogSubscription.isUnsubscribed())) {
                this.activity.dialogSubscription.unsubscribe();
                this.activity.dialogSubscription = null;
            }
            // subscribeOn the main thread makes the dialog be shown from the UI thread even though
            // the count arrives on a computation thread.
            this.activity.dialogSubscription = alertDialog.showForResult(this.activity.getSupportFragmentManager())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VehicleDetectionActivity$2$1(this, "Dialog error"));
        }
    }
}
