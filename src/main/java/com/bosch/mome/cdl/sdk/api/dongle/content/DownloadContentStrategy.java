package com.bosch.mome.cdl.sdk.api.dongle.content;

import android.content.Context;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * Download content strategy.
 */
public interface DownloadContentStrategy {

    /**
     * The constant PREFIX_UPDATE_KEY.
     */
    String PREFIX_UPDATE_KEY = "LAST_UPDATE_KEY";

    /**
     * Gets diax database.
     *
     * @param vehicle      the vehicle
     * @param provider the diax provider
     * @param context      the context
     * @return the diax database
     */
    Observable<List<File>> getDiaxDatabase(GarageVehicle vehicle, DiaxIdentProvider provider, Context context);

    /**
     * Cleans the downloaded content of the vehicle.
     *
     * @param vehicleId the vehicle id
     */
    void clean(String vehicleId);

}
