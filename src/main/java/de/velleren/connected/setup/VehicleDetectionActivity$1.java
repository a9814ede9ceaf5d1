/*
 * Receives the outcome of the detection chain built in startDetection. A result array is passed on
 * as a list to handleIdentifiedVehicles, and null stays null because null selects the
 * identification path there. Errors are sorted by type: a socket timeout shows a no-internet
 * dialog whose OK restarts detection. An HTTP error is handled by the activity, which then clears
 * the stored dongle MAC and closes. Anything else shows the detection-failed dialog.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

import timber.log.Timber;

class VehicleDetectionActivity$1 implements Observer<Vehicle[]> {
    final VehicleDetectionActivity activity;

    VehicleDetectionActivity$1(VehicleDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Vehicle[] vehicles) {
        VehicleDetectionActivity.handleIdentifiedVehicles(activity, vehicles == null ? null : Arrays.asList(vehicles));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            AlertDialog.createWithPositiveButton(this.activity.getString(R.string.no_intenet_available),
                    this.activity.getString(R.string.car_ident_message), "OK")
                    .showForResult(this.activity.getSupportFragmentManager())
                    .subscribe(result -> VehicleDetectionActivity.startDetection(activity));
            return;
        }
        if (e instanceof HttpException) {
            this.activity.handleError(e);
            DongleManager.getInstance().setDongleMAC(null);
            this.activity.finish();
            return;
        }
        VehicleDetectionActivity.showErrorDialog(this.activity, R.string.car_detection_failed_dialog_title,
                R.string.car_detection_failed_dialog_message);
        // A TimeoutException from the 60- and 180-second deadlines in startDetection still gets
        // the dialog but is not logged.
        if (!(e instanceof TimeoutException)) {
            Timber.e(e, "Vehicle detection problem");
        }
    }
}
