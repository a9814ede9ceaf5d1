/*
 * Receives the outcome of the save chain built for a single identified vehicle. The last garage
 * vehicle emitted is kept and opened as a new vehicle only on completion. A chain that ends empty,
 * after the car-limit dialog or with no garage vehicle, therefore opens nothing. Any error closes
 * the screen: HTTP 409 (Conflict) is shown as the car-limit toast, and other errors are passed to
 * handleError.
 */
package de.velleren.connected.setup;

import android.widget.Toast;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import de.velleren.connected.R;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

class VehicleDetectionActivity$7 implements Observer<GarageVehicle> {
    private GarageVehicle savedVehicle = null;
    private VehicleDetectionActivity activity;

    VehicleDetectionActivity$7(VehicleDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        if (this.savedVehicle != null) {
            VehicleDetectionActivity.openNewVinVehicle(this.activity, this.savedVehicle);
        }
    }

    @Override
    public void onError(Throwable e) {
        if ((e instanceof HttpException) && (((HttpException) e).code() == 409)) {
            Toast.makeText(this.activity, R.string.car_limit_reached, Toast.LENGTH_LONG).show();
        } else {
            this.activity.handleError(e);
        }
        this.activity.finish();
    }

    @Override
    public void onNext(GarageVehicle garageVehicle) {
        (new Object[1])[0] = garageVehicle;
        // Only the latest value is kept; navigation waits for onCompleted so the local save has
        // finished first.
        this.savedVehicle = garageVehicle;
    }
}
