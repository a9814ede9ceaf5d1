package com.bosch.mome.cdl.sdk.managers.maps;

import android.database.Cursor;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.TripDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripSample;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Gps;

import javax.inject.Inject;

/**
 * Holds the services used in the map context.
 */
public class MapManager {
    public final MapWebservice webService;
    public final TripDatabaseService tripDatabaseService;
    public final GarageProvider garageProvider;

    @Inject
    public MapManager(MapWebservice mapWebservice, Database database, GarageProvider garageVehicleManager) {
        this.webService = mapWebservice;
        // Each manager builds its own TripDatabaseService over the injected database. It is not
        // shared between managers.
        this.tripDatabaseService = new TripDatabaseService(database);
        this.garageProvider = garageVehicleManager;
    }

    // Filter that keeps only existing vehicles.
    static Boolean hasVehicle(GarageVehicle vehicle) {
        return vehicle != null;
    }

    /**
     * Reads a GPS sample from the current row of the cursor.
     * @param cursor
     * @return
     */
    public static Gps fromCursor(Cursor cursor) {
        return DBTripSample.fromCursor(cursor);
    }
}
