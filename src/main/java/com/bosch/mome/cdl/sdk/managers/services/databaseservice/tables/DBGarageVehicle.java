package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.LinkedList;

/**
 * Class that takes care of the Database interactions concerning the 'GarageVehicle' table
 */
public class DBGarageVehicle {

    /**
     * Creates the table
     *
     * @param database the database in which the table will be created
     */
    public static void createTable(SQLiteDatabase database) {

        // Rows are scoped by user_id, so every lookup filters on user_id and vehicleId together.
        // deleted holds 0 or 1 and marks a soft delete, and the full vehicle lives in json.
        String sql = "CREATE TABLE garageVehicle (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id CHAR, " +
                "vehicleId CHAR, " +
                "deleted INTEGER, " +
                "json CHAR" +
                "); ";

        database.execSQL(sql);
    }

    /**
     * Drops the table
     *
     * @param database the database out of which the table will be dropped
     */
    public static void dropTable(SQLiteDatabase database) {

        String sql = "DROP TABLE IF EXISTS garageVehicle";

        database.execSQL(sql);
    }

    /**
     * Only the json column is read back. The user_id, vehicleId and deleted columns are not copied
     * into the returned object.
     */
    private static GarageVehicle fromCursor(Cursor cursor) {
        GarageVehicle vehicle = SerializationModule.DATA_BASE_GSON
                .fromJson(cursor.getString(cursor.getColumnIndex("json")), GarageVehicle.class);

        return vehicle;
    }

    /**
     * Every write sets deleted back to 0, so calling update on a soft-deleted vehicle makes it
     * active again.
     */
    private static ContentValues toContentValues(GarageVehicle vehicle, String user_id) {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("vehicleId", vehicle.getVehicleId());
        values.put("deleted", 0);
        values.put("json", SerializationModule.DATA_BASE_GSON.toJson(vehicle, vehicle.getClass()));
        return values;
    }

    /**
     * Insert a GarageVehicle into the Db
     *
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @param vehicle    vehicle that should be inserted
     * @return new rowID of the inserted car. -1 when error
     */
    public static long insert(SQLiteDatabase database, String thisUserId, GarageVehicle vehicle) {
        return database.insert("garageVehicle", null, toContentValues(vehicle, thisUserId));
    }

    /**
     * Updates a GarageVehicle in the Db
     *
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @param vehicle    vehicle that should be updated
     * @return number of updated rows
     */
    public static long update(SQLiteDatabase database, String thisUserId, GarageVehicle vehicle) {
        String where = "user_id = ? AND vehicleId = ?";
        // String.valueOf turns a null id into the text "null", which does not match a row stored
        // with a NULL vehicleId.
        String[] args = {thisUserId, String.valueOf(vehicle.getVehicleId())};
        return database.update("garageVehicle", toContentValues(vehicle, thisUserId), where, args);
    }

    /**
     * Find a vehicle based on the id
     *
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @param vehicleId Car id
     * @return Car object referencing to the entry in the DB, null if not found
     */
    public static GarageVehicle getVehicle(SQLiteDatabase database, String thisUserId, String vehicleId) {

        GarageVehicle vehicle = null;

        // A null or empty vehicleId returns null without querying the database.
        if (vehicleId != null && !vehicleId.isEmpty()) {

            String selection = "user_id = ? AND vehicleId = ? AND deleted = 0";

            // insert does not check for an existing row, so duplicates are possible. When they
            // occur, only the first matching row is returned.
            Cursor cursor = database.query("garageVehicle", null, selection, new String[]{String.valueOf(thisUserId), vehicleId}, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    vehicle = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }

        }

        return vehicle;
    }

    /**
     * Retrieve all Vehicles that are not marked as deleted for this user
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @return List of Vehicle objects, null if none
     */
    public static LinkedList getActiveVehicles(SQLiteDatabase database, String thisUserId){

        // The list stays null when no rows match, so callers must check for null rather than for
        // an empty list.
        LinkedList<GarageVehicle> vehicles = null;

        String selection = "user_id = ? AND deleted = 0";

        Cursor cursor = database.query("garageVehicle", null, selection, new String[]{String.valueOf(thisUserId)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                vehicles = new LinkedList<>();
                do {
                    vehicles.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return vehicles;
    }

    /**
     * Retrieve all Vehicles that are marked as deleted for this user
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @return List of Vehicle objects, null if none
     */
    public static LinkedList getDeletedVehicles(SQLiteDatabase database, String thisUserId){

        LinkedList<GarageVehicle> vehicles = null;

        // Returns only rows flagged by markDeleted.
        String selection = "user_id = ? AND deleted = 1";

        Cursor cursor = database.query("garageVehicle", null, selection, new String[]{String.valueOf(thisUserId)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                vehicles = new LinkedList<>();
                do {
                    vehicles.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return vehicles;
    }

    /**
     * Check if a certain vehicle exists in the DB or not
     *
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @param vehicleId id of vehicle object that should be found
     * @return true if exists, false otherwise
     */
    public static boolean exists(SQLiteDatabase database, String thisUserId, String vehicleId) {
        // A soft-deleted vehicle counts as not existing here, although its row is still present.
        String select = "user_id = ? AND vehicleId = ? AND deleted = 0";

        Cursor cursor = database.query("garageVehicle", null, select, new String[]{thisUserId, String.valueOf(vehicleId)},
                null, null, null, null);
        try {
            boolean excist = cursor.moveToFirst();
            return excist;
        } finally {
            cursor.close();
        }
    }

    /**
     * Delete a certain vehicle from the DB
     *
     * @param database   the database to use
     * @param thisUserId the userID of the vehicles owner
     * @param id id of vehicle object that should be deleted
     * @return amount of deleted rows. 0: car doesn't exist anymore or error
     */
    public static int delete(SQLiteDatabase database, String thisUserId, String id) {
        // Removes the row physically, whatever its deleted flag.
        return database.delete("garageVehicle", "user_id = ? AND vehicleId = ?", new String[]{thisUserId, id});
    }

    /**
     * Set certain vehicle as deleted from the DB
     *
     * @param database  the database to use
     * @param userId the userID of the vehicles owner
     * @param vehicleId id of vehicle object that should be marked as deleted
     * @return amount of updated rows. 0: car doesn't exist anymore or error
     */
    public static int markDeleted(SQLiteDatabase database, String userId, String vehicleId) {

        String[] args = new String[2];
        args[0] = userId;
        args[1] = vehicleId;

        ContentValues cVs = new ContentValues();
        cVs.put("deleted", 1);

        // Only the flag changes. json and vehicleId stay, so getDeletedVehicles can still read the
        // row.
        return database.update("garageVehicle", cVs, "user_id = ? AND vehicleId = ?", args);
    }

    /**
     * Delete ALL vehicles of a user from the DB.
     *
     * @param database the database to use
     * @param userId the userID corresponding to the deleted vehicles
     * @return amount of deleted rows
     */
    public static int deleteByUser(SQLiteDatabase database, String userId) {

        String[] args = new String[1];
        args[0] = userId;

        // Removes active and soft-deleted rows alike.
        return database.delete("garageVehicle", "user_id = ?", args);
    }

}
