package com.bosch.mome.cdl.sdk.api.vehicle_status;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.carstatus.BatteryStatus;
import com.bosch.mome.cdl.sdk.model.carstatus.FuelLevel;
import com.bosch.mome.cdl.sdk.model.carstatus.OilStatus;

import javax.inject.Inject;

import rx.Observable;

/**
 * Manages data of vehicle status.
 */

public class VehicleStatusProvider {
    private final VehicleStatusDatabaseService databaseService;

    @Inject
    public VehicleStatusProvider(VehicleStatusDatabaseService databaseService) {
        this.databaseService = databaseService;
    }

    /**
     * Get oil status from database. Never returns null
     *
     * @param vehicle Vehicle.
     */
    public Observable<OilStatus> getOilStatus(Vehicle vehicle) {
        // A null vehicle throws inside the try, so it reaches the caller as an error stream rather
        // than a thrown exception.
        try {
            OilStatus status = databaseService.getOilStatus(vehicle.getVehicleId());
            // No stored row gives an empty stream that completes without items; subscribers never
            // receive a null status.
            return status != null ? Observable.just(status) : Observable.empty();
        } catch (Exception ex) {
            // Lookup failures are delivered through onError, so callers must subscribe with an
            // error handler.
            return Observable.error(ex);
        }
    }

    /**
     * Get fuel level from database. Never returns null
     *
     * @param vehicle Vehicle.
     */
    public Observable<FuelLevel> getFuelLevel(Vehicle vehicle) {
        try {
            FuelLevel status = databaseService.getFuelLevel(vehicle.getVehicleId());
            return status != null ? Observable.just(status) : Observable.empty();
        } catch (Exception ex) {
            return Observable.error(ex);
        }
    }

    /**
     * Get fuel level in percent from database. Never returns null
     *
     * @param vehicle Vehicle.
     */
    public Observable<FuelLevel> getFuelLevelPercent(Vehicle vehicle) {
        try {
            FuelLevel status = databaseService.getFuelLevelPercent(vehicle.getVehicleId());
            return status != null ? Observable.just(status) : Observable.empty();
        } catch (Exception ex) {
            return Observable.error(ex);
        }
    }

    /**
     * Get battery status from database. Never returns null
     *
     * @param vehicle Vehicle.
     */
    public Observable<BatteryStatus> getBatteryStatus(Vehicle vehicle) {
        try {
            BatteryStatus status = databaseService.getBatteryStatus(vehicle.getVehicleId());
            return status != null ? Observable.just(status) : Observable.empty();
        } catch (Exception ex) {
            return Observable.error(ex);
        }
    }

    /**
     * Deletes all vehicle status entries of a specific vehicle.
     *
     * @param vid The VID to be deleted.
     */
    public Observable<Integer> deleteAllByVid(String vid) {
        // Unlike the getters, this has no try block. A throw from the service reaches the caller
        // directly instead of becoming an error stream.
        return databaseService.deleteByVehicleId(vid);
    }
}
