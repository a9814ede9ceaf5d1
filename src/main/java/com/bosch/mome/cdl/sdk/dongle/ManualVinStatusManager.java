/*
 * The ident flag and the manual VIN live only in memory on one shared instance, while
 * readManualVins reads the stored manual VINs from the database on every call. setupManualVin also
 * sets VinReader's static not-supported flag: a null VIN enables it, and any non-null VIN disables
 * it.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBConnectedVehicle;

/**
 * Holds the ident pass status and the manually entered VIN.
 */

public class ManualVinStatusManager {

    private static ManualVinStatusManager instance;
    private boolean identPassed = false;
    private final Database database;
    private String manualVin;

    private ManualVinStatusManager(Database database) {
        this.database = database;
    }

    /**
     * The database argument is used only on the first call. Later calls return the existing
     * instance, which keeps its original database.
     */
    static ManualVinStatusManager getInstance(Database database) {
        if ( instance == null) {
            instance = new ManualVinStatusManager(database);
        }
        return instance;
    }

    public void storeIdentPassStatus(boolean identPass) {
        identPassed = identPass;
    }

    public boolean readIdentPassStatus() {
        return identPassed;
    }

    public void setupManualVin(String vin) {
        manualVin = vin;

        if (vin == null) {
            VinReader.setNotSupportedAvailable(true);
        } else {
            VinReader.setNotSupportedAvailable(false);
        }
    }

    public String readManualVin() {
        return manualVin;
    }

    public String[] readManualVins() {
        return DBConnectedVehicle.getManualVins(database.writableDatabase);
    }

}
