package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.BaseDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.carstatus.BatteryStatus;
import com.bosch.mome.cdl.sdk.model.carstatus.FuelLevel;
import com.bosch.mome.cdl.sdk.model.carstatus.OilStatus;
import com.google.gson.Gson;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

import timber.log.Timber;

/**
 * Save vehicle status to sqlite. Each status is saved serialized, using gson to parse the object
 * automatically.
 */
public class VehicleStatusDatabaseService extends BaseDatabaseService {
    /**
     * Gson for the Database parser binding; the setters serialize with it and the getters
     * deserialize with it.
     */
    private final Gson gson;

    @Inject
    public VehicleStatusDatabaseService(Database database, @Parser(Parser.Type.Database) Gson gson) {
        super(database);
        this.gson = gson;
    }

    /**
     * Creates the vehicle status database table
     */
    public static void createTable(final SQLiteDatabase database) {

        // There is no primary key or unique constraint on vid. One row per vehicle holds only
        // because the setters insert only when loadValuesByVehicleId finds nothing. Each status
        // column stores a JSON string.
        database.execSQL("CREATE TABLE vehicleStatusTable (vid CHAR, " +
                "batteryStatus CHAR, " +
                "fuelLevel CHAR, " +
                "fuelLevelPercent CHAR, " +
                "oilLevel CHAR); "
        );
    }

    /**
     * Drops the vehicle status database table
     */
    public static void dropTable(final SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS vehicleStatusTable");
    }

    /**
     * Returns the stored values of the given vehicle id
     *
     * @param vehicleId vehicle id of the status to search for
     * @return stored values, or null if none exist or reading failed
     */
    private ContentValues loadValuesByVehicleId(String vehicleId) {
        Cursor cursor = getDatabase().query("vehicleStatusTable", null, "vid=?", new
                String[]{vehicleId}, null, null, null);
        ContentValues contentValues;

        try {
            // Only the first row found for the vid is read.
            if (cursor.moveToFirst()) {
                // Indices 0 to 4 rely on the column order in createTable, because the query asks
                // for all columns. Adding or reordering columns there shifts every index here.
                contentValues = new ContentValues(4);
                contentValues.put("vid", cursor.getString(0));
                contentValues.put("batteryStatus", cursor.getString(1));
                contentValues.put("fuelLevel", cursor.getString(2));
                contentValues.put("fuelLevelPercent", cursor.getString(3));
                contentValues.put("oilLevel", cursor.getString(4));
                return contentValues;
            }

        } catch (Exception e) {
            Timber.e(e, "Getting record failed!");

        } finally {
            cursor.close();
        }
        // Null covers both "no row" and "reading threw". The setters treat either case as absent
        // and insert a new row.
        return null;
    }

    /**
     * Set oil status to local database for give vehicle, insert or update depending whether vehicle status already exists
     *
     * @param oilStatus oil status to store
     * @param vehicleId vehicle id
     */
    public final void setOilStatus(final OilStatus oilStatus, final String vehicleId) {

        // This is read-modify-write. The four other columns are copied from the stored row and
        // written back unchanged, so only oilLevel changes.
        ContentValues vehicleStatusFromDb = loadValuesByVehicleId(vehicleId);

        // if no vehicle status was found in database, insert a new vehicle status
        if (vehicleStatusFromDb == null) {
            // A new row holds only vid and this column. The other status columns stay NULL until
            // their own setters run.
            ContentValues contentValues = new ContentValues(2);
            contentValues.put("vid", vehicleId);
            contentValues.put("oilLevel", gson.toJson(oilStatus, OilStatus.class));

            getDatabase().insert("vehicleStatusTable", null, contentValues);

        } else {
            // update current vehicle status
            vehicleStatusFromDb.remove("oilLevel");
            vehicleStatusFromDb.put("oilLevel", gson.toJson(oilStatus, OilStatus.class));
            // The update applies to every row with this vid, not only the first one loaded above.
            getDatabase().update("vehicleStatusTable", vehicleStatusFromDb, "vid=?", new String[]{vehicleId});
        }
    }

    /**
     * Set fuel level to local database for give vehicle, insert or update depending whether vehicle status already exists
     *
     * @param fuelLevel fuel level to store
     * @param vehicleId vehicle id
     */
    public final void setFuelLevel(final FuelLevel fuelLevel, final String vehicleId) {
        ContentValues vehicleStatusFromDb = loadValuesByVehicleId(vehicleId);

        // if no vehicle status was found in database, insert a new vehicle status
        if (vehicleStatusFromDb == null) {
            ContentValues contentValues = new ContentValues(2);
            contentValues.put("vid", vehicleId);
            contentValues.put("fuelLevel", gson.toJson(fuelLevel, FuelLevel.class));

            getDatabase().insert("vehicleStatusTable", null, contentValues);

        } else {
            // update current vehicle status

            vehicleStatusFromDb.remove("fuelLevel");
            vehicleStatusFromDb.put("fuelLevel", gson.toJson(fuelLevel, FuelLevel.class));
            getDatabase().update("vehicleStatusTable", vehicleStatusFromDb, "vid=?", new String[]{vehicleId});
        }
    }

    /**
     * Set fuel level percent to local database for give vehicle, insert or update depending whether vehicle status already exists
     *
     * @param fuelLevel fuel level to store
     * @param vehicleId vehicle id
     */
    public final void setFuelLevelPercent(final FuelLevel fuelLevel, final String vehicleId) {
        ContentValues vehicleStatusFromDb = loadValuesByVehicleId(vehicleId);

        // if no vehicle status was found in database, insert a new vehicle status
        if (vehicleStatusFromDb == null) {
            ContentValues contentValues = new ContentValues(2);
            contentValues.put("vid", vehicleId);
            // fuelLevelPercent stores a serialized FuelLevel, the same type as fuelLevel, but in
            // its own column.
            contentValues.put("fuelLevelPercent", gson.toJson(fuelLevel, FuelLevel.class));

            getDatabase().insert("vehicleStatusTable", null, contentValues);

        } else {
            // update current vehicle status

            vehicleStatusFromDb.remove("fuelLevelPercent");
            vehicleStatusFromDb.put("fuelLevelPercent", gson.toJson(fuelLevel, FuelLevel.class));
            getDatabase().update("vehicleStatusTable", vehicleStatusFromDb, "vid=?", new String[]{vehicleId});
        }
    }

    /**
     * Set battery status to local database for give vehicle, insert or update depending whether vehicle status already exists
     *
     * @param batteryStatus battery status to store
     * @param vehicleId     vehicle id
     */
    public final void setBatteryStatus(final BatteryStatus batteryStatus, final String vehicleId) {
        ContentValues vehicleStatusFromDb = loadValuesByVehicleId(vehicleId);

        // if no vehicle status was found in database, insert a new vehicle status
        if (vehicleStatusFromDb == null) {
            ContentValues contentValues = new ContentValues(2);
            contentValues.put("vid", vehicleId);
            contentValues.put("batteryStatus", gson.toJson(batteryStatus, BatteryStatus.class));

            getDatabase().insert("vehicleStatusTable", null, contentValues);

        } else {
            // update current vehicle status

            vehicleStatusFromDb.remove("batteryStatus");
            vehicleStatusFromDb.put("batteryStatus", gson.toJson(batteryStatus, BatteryStatus.class));
            getDatabase().update("vehicleStatusTable", vehicleStatusFromDb, "vid=?", new String[]{vehicleId});
        }
    }

    /**
     * Returns the <{@link BatteryStatus}> of the stored {@code vehicleId}
     *
     * @param vehicleId vehicle id
     * @return stored battery status, or null if none exists
     */
    public final BatteryStatus getBatteryStatus(String vehicleId) {
        BatteryStatus batteryStatus = null;
        Cursor cursor = getDatabase().query("vehicleStatusTable", new String[]{"batteryStatus"}, "vid=?",
                new String[]{vehicleId}, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                // A row whose batteryStatus is still NULL yields null, because Gson returns null
                // for null input.
                batteryStatus = gson.fromJson(cursor.getString(0), BatteryStatus.class);
            }

        } finally {
            cursor.close();
        }

        return batteryStatus;
    }

    /**
     * Returns the <code>FuelLevel</code> of the stored {@code vehicleId}
     *
     * @param vehicleId vehicle id
     * @return stored fuel level, or null if none exists
     */
    public final FuelLevel getFuelLevel(String vehicleId) {
        FuelLevel fuelLevel = null;
        Cursor cursor = getDatabase().query("vehicleStatusTable", new String[]{"fuelLevel"}, "vid=?",
                new String[]{vehicleId}, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                fuelLevel = gson.fromJson(cursor.getString(0), FuelLevel.class);
            }

        } finally {
            cursor.close();
        }

        return fuelLevel;
    }

    /**
     * Returns the fuel level percent <code>FuelLevel</code> of the stored {@code vehicleId}
     *
     * @param vehicleId vehicle id
     * @return stored fuel level percent, or null if none exists
     */
    public final FuelLevel getFuelLevelPercent(String vehicleId) {
        FuelLevel fuelLevelPercent = null;
        Cursor cursor = getDatabase().query("vehicleStatusTable", new String[]{"fuelLevelPercent"}, "vid=?",
                new String[]{vehicleId}, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                fuelLevelPercent = gson.fromJson(cursor.getString(0), FuelLevel.class);
            }

        } finally {
            cursor.close();
        }

        return fuelLevelPercent;
    }

    /**
     * Get and return the oil status from local database, depending on which vehicleId is provided
     *
     * @param vehicleId vehicle id
     * @return OilStatus
     */
    public final OilStatus getOilStatus(String vehicleId) {
        OilStatus oilStatus = null;

        Cursor cursor = getDatabase().query("vehicleStatusTable", new String[]{"oilLevel"}, "vid= ?",
                new String[]{vehicleId}, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                oilStatus = gson.fromJson(cursor.getString(0), OilStatus.class);
            }

        } finally {
            cursor.close();
        }

        return oilStatus;
    }

    /**
     * Deletes all entries from the database that belongs to a speficic {@code vehicleId}
     *
     * @param vehicleId vehicle id from which data shall be deleted
     * @return observable emitting the number of rows deleted
     */
    public final ScalarSynchronousObservable deleteByVehicleId(String vehicleId) {
        // String.valueOf turns a null vehicleId into the text "null" before it is bound.
        int rowsAffected = getDatabase().delete(
                "vehicleStatusTable",
                "vid = ?", new String[]{String.valueOf(vehicleId)});

        return (ScalarSynchronousObservable) Observable.just(rowsAffected);
    }
}
