/*
 * Decides whether the garage has reached its car limit and, when it has and every helper is given,
 * shows an alert with one button. showCarLimitDialog returns true for five or more cars and false
 * below that, whether or not a dialog appears. The dialog's result is subscribed on the main
 * thread. The subscription is added to the caller's CompositeSubscription, so the caller can
 * unsubscribe it together with its other work.
 */
package de.velleren.connected.garage;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import de.velleren.connected.R;
import de.velleren.connected.setup.VehicleDetectionActivity;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.lang.ref.WeakReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class CheckCarLimitInGarage {


    public static boolean showCarLimitDialog(int itemCount, final WeakReference<Activity> activityRef, CompositeSubscription compositeSubscription, final FragmentManager fm) {
        // Example: an itemCount of 4 returns false at once, while 5 or 6 go on to the dialog.
        if (itemCount >= 5) {

            if (activityRef == null || compositeSubscription == null || fm == null) {
                //No runnable action with Dialog
                return true;
            }
            // The activity must still be reachable through activityRef here, because its strings
            // supply the title, the message and the button text.
            final AlertDialog dialog =
                    AlertDialog.createWithPositiveButton(
                            activityRef.get().getString(R.string.dialog_garage_alert_title),
                            activityRef.get().getString(R.string.dialog_garage_message_text),
                            activityRef.get().getString(R.string.dialog_close)
                    );

            compositeSubscription.add(dialog.showForResult(fm)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {
                                    // On completion, a VehicleDetectionActivity is closed. Any
                                    // other activity stays open and the dialog is made
                                    // non-cancelable.
                                    if (activityRef.get() instanceof VehicleDetectionActivity) {
                                        activityRef.get().finish();
                                    } else {
                                        dialog.setCancelable(false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors from the dialog are only logged, and the activity
                                    // stays as it is.
                                    Timber.e(e, "onError");
                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            })
            );

            return true;
        }

        return false;
    }





}
