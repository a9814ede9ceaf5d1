/*
 * Receives the ident status from the check that starts when the vehicle data loads, and stores
 * every status on the activity, logging any status other than the three accepted ones. A timeout
 * shows a connection-lost toast and stops there; any other error goes to the activity's error
 * handler and is logged.
 */
package de.velleren.connected.setup;

import android.widget.Toast;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentStatus;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.R;

import java.util.concurrent.TimeoutException;

import timber.log.Timber;

class StoreCDLVehicleActivity$3 extends ShortObserver<IdentStatus> {
    private StoreCDLVehicleActivity activity;

    StoreCDLVehicleActivity$3(StoreCDLVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(IdentStatus status) {

        if (status == IdentStatus.MILEAGE_NOT_AVAILABLE_AND_NOT_SET ||
                status == IdentStatus.MILEAGE_NOT_SET ||
                status == IdentStatus.OK) {
            activity.identStatus = status; //success
        } else {
            activity.identStatus = status;
            Timber.d("TEST Unexpected status: %s", activity.identStatus);
        }
    }


    @Override
    public void onError(final Throwable throwable) {

        if(throwable instanceof TimeoutException) {
            Toast.makeText(activity, R.string.connection_lost_toast, Toast.LENGTH_LONG).show();
            return;
        }
        activity.handleError(throwable);
        Timber.e(throwable, "db file download problem?");
    }
}
