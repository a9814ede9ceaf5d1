/*
 * Last step of the MILEAGE_NOT_AVAILABLE_AND_NOT_SET case in VehicleDetectionActivity$6: the
 * garage vehicle found for the connected car's VIN is opened in mileage support by its id, with
 * the task cleared so Back does not return to detection.
 */
package de.velleren.connected.setup;

import android.content.Intent;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

class VehicleDetectionActivity$6$1 extends ErrorObserver<GarageVehicle> {
    private VehicleDetectionActivity$6 parent;

    VehicleDetectionActivity$6$1(VehicleDetectionActivity$6 parent, String name) {
        super(name);
        this.parent = parent;
    }

    @Override
    public void onNext(GarageVehicle garageVehicle) {
        Intent intent = new Intent(this.parent.activity, MileageSupportActivity.class);
        intent.putExtra("key_vehicle_id", garageVehicle.getVehicleId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        VehicleDetectionActivity.openMileageSupport(this.parent.activity, intent);
    }
}
