/*
 * Handles the vehicles returned by an identification request and hands the first one to
 * VehicleIdentStoringUtils.storeVehicle. The VIN the user entered is copied onto that result. With
 * an existing vehicle, the result takes its id, is stored as an update, and the content preference
 * entry for the entered VIN is cleared afterwards. Without one, the result is stored as new. A
 * null or empty array does nothing.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import rx.functions.Action1;

final class VehicleIdentStoringUtils$$Lambda$1 implements Action1 {
    private final VehicleIdentStoringUtils utils;
    private final Vehicle vehicle;
    private final Vehicle existingVehicle;
    private final ManualVehicleIdentActivity activity;

    private VehicleIdentStoringUtils$$Lambda$1(VehicleIdentStoringUtils vehicleIdentStoringUtils, Vehicle vehicle, Vehicle existingVehicle, ManualVehicleIdentActivity manualVehicleIdentActivity) {
        this.utils = vehicleIdentStoringUtils;
        this.vehicle = vehicle;
        this.existingVehicle = existingVehicle;
        this.activity = manualVehicleIdentActivity;
    }

    public static VehicleIdentStoringUtils$$Lambda$1 create(VehicleIdentStoringUtils vehicleIdentStoringUtils, Vehicle vehicle, Vehicle existingVehicle, ManualVehicleIdentActivity manualVehicleIdentActivity) {
        return new VehicleIdentStoringUtils$$Lambda$1(vehicleIdentStoringUtils, vehicle, existingVehicle, manualVehicleIdentActivity);
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        // The cast is unchecked, so this action must only be subscribed to a stream emitting
        // Vehicle arrays.
        Vehicle[] vehicles = (Vehicle[]) obj;
        if (vehicles != null && vehicles.length > 0) {
            this.vehicle.getVin();
            vehicles[0].setVin(this.vehicle.getVin());
            if (this.existingVehicle != null) {
                vehicles[0].setVehicleId(this.existingVehicle.getVehicleId());
                this.utils.storeVehicle(vehicles[0], this.existingVehicle, this.activity);
                this.utils.diaxIdentProvider.clearContentPreferenceEntry(this.utils.preferences, this.vehicle.getVin());
                return;
            }
            // The result's id is written onto the caller's vehicle object, so the caller holds the
            // new id once the store starts.
            this.vehicle.setVehicleId(vehicles[0].getVehicleId());
            this.utils.storeVehicle(vehicles[0], null, this.activity);
        }
    }
}
