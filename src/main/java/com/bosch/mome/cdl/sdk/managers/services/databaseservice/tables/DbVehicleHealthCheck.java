package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import java.util.ArrayList;

/**
 * Static helpers for the healthChecks table. Each method works on the database passed in and none
 * of them closes it.
 */
public class DbVehicleHealthCheck {

    private DbVehicleHealthCheck(){

    }

    /**
     * Creates the <{@link VehicleHealthCheck}> database table
     */
    public static void createTable(final SQLiteDatabase database) {

        // tableId is INTEGER PRIMARY KEY, so SQLite assigns it on insert and insert() returns it
        // as the row id. All queries below order by the timestamp column.
        database.execSQL("CREATE TABLE healthChecks (tableId INTEGER PRIMARY KEY, " +
                            "eventId INTEGER, " +
                            "vid CHAR, " +
                            "userId CHAR, " +
                            "mileage INTEGER, " +
                            "timestamp INTEGER, " +
                            "status INTEGER, " +
                            "invalidStatus INTEGER); "
        );
    }

    /**
     * Drops the <{@link VehicleHealthCheck}> database table
     */
    public static void dropTable(final SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS healthChecks");
    }

    /**
     * Inserts a <{@link VehicleHealthCheck}> into the database table
     * @param database database to query
     * @param healthChecks health check to insert into database
     * @return row id of the inserted row, or -1 on failure
     */
    public static long insert(SQLiteDatabase database, VehicleHealthCheck healthChecks) {

        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put("eventId",healthChecks.getEventId());
        valuesToInsert.put("vid", healthChecks.getVehicleId());
        valuesToInsert.put("userId", healthChecks.getUserId());
        valuesToInsert.put("mileage", healthChecks.getMileage());
        // The stored timestamp comes from getEventTimestamp().getMilliseconds(), while
        // deleteByTimestamp matches getTimestampMs(). Both must give the same number for a delete
        // to find this row.
        valuesToInsert.put("timestamp", healthChecks.getEventTimestamp().getMilliseconds());
        valuesToInsert.put("status", healthChecks.getStatus());
        // Every new row starts with invalidStatus 0; the query methods in this class never read
        // that column back.
        valuesToInsert.put("invalidStatus", 0);

        return database.insert("healthChecks", null, valuesToInsert);
    }

    /**
     * Returns a list of <{@link VehicleHealthCheck}> for the given {@code vehicleId} and {@code userId}
     * @param database database to query
     * @param vehicleId vehicle id to search for
     * @param userId user id to search for
     * @return matching health checks, newest first
     */
    public static ArrayList<VehicleHealthCheck> queryAllByVehicleAndUser(SQLiteDatabase database, String vehicleId, String userId) {
        Cursor cursor = database.query(
                "healthChecks",
                null,
                "vid= ? AND userId=?",
                new String[]{vehicleId, userId },
                null,
                null,
                "timestamp DESC"
        );
        // getCount runs the query, so the list is sized to the result. No matching rows gives an
        // empty list, never null.
        ArrayList<VehicleHealthCheck> healthChecks = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Arguments follow VehicleHealthCheck's constructor order; tableId and
                    // invalidStatus are not passed to it.
                    VehicleHealthCheck healthCheck = new VehicleHealthCheck(
                            cursor.getLong(cursor.getColumnIndex("eventId")),
                            cursor.getString(cursor.getColumnIndex("vid")),
                            cursor.getString(cursor.getColumnIndex("userId")),
                            cursor.getInt(cursor.getColumnIndex("mileage")),
                            cursor.getLong(cursor.getColumnIndex("timestamp")),
                            cursor.getInt(cursor.getColumnIndex("status"))
                    );

                    healthChecks.add(healthCheck);

                } while (cursor.moveToNext());
            }

        } finally {
            // Closing in finally frees the cursor even if a getter or the constructor throws.
            cursor.close();
        }
        return healthChecks;
    }

    /**
     * Returns the latest <{@link VehicleHealthCheck}> for the given {@code vehicleId} and {@code userId}
     * @param database database to query
     * @param vehicleId vehicle id to search for
     * @param userId user id to search for
     * @return latest health check, or null if none exists
     */
    public static VehicleHealthCheck queryLatestByVehicleAndUser(SQLiteDatabase database, String vehicleId, String userId) {
        // Limit "1" with descending timestamp keeps only the newest row. If several rows share the
        // newest timestamp, SQLite may return any one of them.
        Cursor cursor = database.query(
                "healthChecks",
                null,
                "vid= ? AND userId=?",
                new String[]{vehicleId, userId },
                null,
                null,
                "timestamp DESC",
                "1"
        );
        VehicleHealthCheck healthCheck;
        try {
            if (cursor.moveToFirst()) {
                healthCheck = new VehicleHealthCheck(
                        cursor.getLong(cursor.getColumnIndex("eventId")),
                        cursor.getString(cursor.getColumnIndex("vid")),
                        cursor.getString(cursor.getColumnIndex("userId")),
                        cursor.getInt(cursor.getColumnIndex("mileage")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getInt(cursor.getColumnIndex("status"))
                );

            } else {
                // No result.
                return null;
            }

        } finally {
            // Also runs when the method returns null above, so the cursor is closed on every path.
            cursor.close();
        }

        return healthCheck;
    }

    /**
     * Returns a list of all <{@link VehicleHealthCheck}> for the given {@code userId}
     * @param database to query
     * @param userId user id to search for
     * @return all health checks for the given user
     */
    public static ArrayList<VehicleHealthCheck> queryAllByUser(SQLiteDatabase database, String userId){

        ArrayList<VehicleHealthCheck> healthChecks = new ArrayList<>();
        Cursor cursor = database.query(
                "healthChecks",
                null,
                "userId=?",
                new String[]{userId },
                null,
                null,
                "timestamp DESC"
        );
        try {
            if (cursor.moveToFirst()) {
                do {
                    VehicleHealthCheck healthCheck = new VehicleHealthCheck(
                            cursor.getLong(cursor.getColumnIndex("eventId")),
                            cursor.getString(cursor.getColumnIndex("vid")),
                            cursor.getString(cursor.getColumnIndex("userId")),
                            cursor.getInt(cursor.getColumnIndex("mileage")),
                            cursor.getLong(cursor.getColumnIndex("timestamp")),
                            cursor.getInt(cursor.getColumnIndex("status"))
                    );

                    healthChecks.add(healthCheck);

                } while (cursor.moveToNext());
            }

        } finally {
            cursor.close();
        }
        return healthChecks;
    }

    /**
     * Deletes all <{@link VehicleHealthCheck}> entries with the timestamp of the given one from the local database
     * @param database database to query
     * @param healthCheck health check whose timestamp is matched
     * @return number of rows affected of the database
     */
    public static long deleteByTimestamp(SQLiteDatabase database, VehicleHealthCheck healthCheck){
        // Matches on timestamp alone, so rows of other vehicles and users stored with the same
        // millisecond value are removed too.
        return  database.delete(
          "healthChecks",
          "timestamp=?",
          new String[]{String.valueOf(healthCheck.getTimestampMs())}
      );
    }

    /**
     * Deletes all entries from the database that belongs to a speficic {@code vehicleId}
     * @param database to query
     * @param vehId vehicle id from which data shall be deleted
     * @return number of rows deleted
     */
    public static int deleteByVehicleId(final SQLiteDatabase database, final String vehId){
        // String.valueOf turns a null vehId into the text "null", so a null id deletes only rows
        // whose vid is that literal text.
        return database.delete(
                "healthChecks",
                "vid= ?",
                new String[]{String.valueOf(vehId)});
    }

}
