package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.Garage;

import java.util.ArrayList;

import rx.Observer;

import timber.log.Timber;

/**
 * Loads the garage before detection. A null or empty garage becomes an empty list. Detection
 * starts only on completion, so a failed load is shown and closes the screen instead.
 */
class VehicleDetectionActivity$8 implements Observer<Garage> {
    private VehicleDetectionActivity activity;

    VehicleDetectionActivity$8(VehicleDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Garage garage) {
        if (garage != null && garage.getVehicles() != null && !garage.getVehicles().isEmpty()) {
            this.activity.garageVehicles = garage.getVehicles();
            this.activity.garageVehicles.size();
            return;
        }
        this.activity.garageVehicles = new ArrayList<>();
    }

    @Override
    public void onCompleted() {
        VehicleDetectionActivity.startDetection(this.activity);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "check vehicles");
        this.activity.handleError(e);
        this.activity.finish();
    }
}
