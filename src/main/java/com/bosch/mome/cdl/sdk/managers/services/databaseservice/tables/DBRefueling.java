package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import java.util.LinkedList;

/**
 * Class that takes care of the Database interactions concerning the 'refueling' table
 */
public class DBRefueling {

    /**
     * Creates the Refueling database table
     *
     * @param database the database in which the table will be created
     */
    public static void createTable(SQLiteDatabase database) {
        // id has no AUTOINCREMENT. An event id supplied by the object becomes the row id, and
        // otherwise SQLite assigns one.
        String sql = "CREATE TABLE refueling (" +
                "id INTEGER PRIMARY KEY , " +
                "vid CHAR, " +
                "tid INTEGER, " +
                "timestampCreated LONG, " +
                "timestampModified LONG, " +
                "timestampDeleted LONG, " +
                "timestampLastSync LONG, " +
                "mil DOUBLE, " +                                // mileage multiplied by 1000
                "timestamp LONG, " +                            // ms, truncated to whole seconds
                "json CHAR" +                                   // serialized Refueling
                "); ";

        database.execSQL(sql);
    }

    /**
     * Drop the corresponding Database table if it exists
     *
     * @param database the database out of which the table will be dropped
     */
    public static void dropTable(SQLiteDatabase database) {
        String sql = "DROP TABLE IF EXISTS refueling";
        database.execSQL(sql);
    }

    private static ContentValues toContentValues(Refueling refueling) {
        ContentValues values = new ContentValues();
        if (refueling.getEventId() != null) {
            values.put("id", refueling.getEventId());
        }

        values.put("vid", refueling.getVehicleId());
        values.put("tid", refueling.getTripId());
        // timestamp truncated to whole seconds
        long time = refueling.getTimestamp().getMilliseconds() - refueling.getTimestamp().getMilliseconds() % 1000;
        // For example, 1234567 ms is stored as 1234000.
        values.put("timestamp", time);
        values.put("timestampLastSync", refueling.getTimestampSync());

        // For example, a mileage of 12.345 is stored as 12345.0.
        values.put("mil", refueling.getMileage() * 1000);

        values.put("json",
                SerializationModule.DATA_BASE_GSON.toJson(refueling, refueling.getClass()));

        return values;
    }

    /**
     * Inserts or updates a {@link Refueling} Object into the database
     *
     * @param database  the database to update
     * @param thisRefueling the actual object to update
     * @return The number of updated rows, or the row id of the inserted row when nothing was updated
     */
    public static long insertOrUpdate(SQLiteDatabase database, Refueling thisRefueling) {
        // try to update first, insert if nothing matched
        long n;
        if (thisRefueling.getEventId() != null) {
            // With an event id, the row is matched by its primary key.
            n = database.update("refueling", toContentValues(thisRefueling), "id= ? ", new String[]{String.valueOf(thisRefueling.getEventId())});
        } else {
            // Without an id, the row is matched on the scaled mileage and the truncated timestamp.
            // These are computed the same way as in toContentValues so the values compare equal.
            // If either computation changes without the other, every save inserts a new row.
            n = database.update("refueling", toContentValues(thisRefueling), "mil= ? and timestamp=?",
                    new String[]{String.valueOf(thisRefueling.getMileage() * 1000), String.valueOf((thisRefueling.getTimestamp().getMilliseconds()) - (thisRefueling.getTimestamp().getMilliseconds() % 1000))});
        }

        // No row matched, so the object is inserted. The result is then a row id, or -1 on
        // failure, rather than a row count.
        if (n == 0) {
            n = database.insert("refueling", null, toContentValues(thisRefueling));
        }

        return n;
    }

    /**
     * Delete given refueling in database
     *
     * @param database  the database to use
     * @param refueling the refueling to delete
     * @return the number of deleted rows
     */
    public static long delete(SQLiteDatabase database, Refueling refueling) {
        // without an id, the record is located by its timestamp
        if (refueling.getEventId() != null) {
            // The id is concatenated straight into the where clause rather than bound as an
            // argument.
            return database.delete("refueling", "id=" + refueling.getEventId(), null);
        } else {
            // Without an id, every refueling stored with the same truncated second is deleted, for
            // any vehicle.
            return database.delete("refueling", "timestamp= ?", new String[]{String.valueOf((refueling.getTimestamp().getMilliseconds()) - (refueling.getTimestamp().getMilliseconds() % 1000))});
        }
    }

    /**
     * Delete ALL refuelings related to a vehicle.
     *
     * @param database  the database to use
     * @param vehicleId the vehicleId corresponding to the deleted car
     * @return number of deleted records.
     */
    public static int deleteByVehicle(SQLiteDatabase database, String vehicleId) {

        String whereArgs = "vid= ?";

        return database.delete("refueling", whereArgs, new String[]{String.valueOf(vehicleId)});
    }


    /**
     * As in the loop in getByVehicle, the event id is restored from the id column here.
     */
    private static Refueling fromCursor(Cursor cursor){
        Refueling refuel = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), Refueling.class);
        refuel.setTripId(cursor.getLong(0));
        refuel.setEventId(cursor.getLong(cursor.getColumnIndex("id")));
        return refuel;
    }


    /**
     * get a list of {@link Refueling} related to a vehicle in db
     *
     * @param database  database
     * @param vehicleId vehicle id
     * @return List of {@link Refueling} object as linked list, null if none
     */
    public static LinkedList getByVehicle(SQLiteDatabase database, String vehicleId) {
        LinkedList<Refueling> refuelings = null;
        // Newest first by stored timestamp. Returns null when the vehicle has no refuelings.
        Cursor cursor = database.query("refueling",
                null,
                "vid = ?",
                new String[]{String.valueOf(vehicleId)},
                null,
                null,
                "timestamp desc",
                null);
        try {
            if (cursor.moveToFirst()) {
                refuelings = new LinkedList<>();

                do {
                    Refueling refuel = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), Refueling.class);
                    refuel.setTripId(cursor.getLong(0));
                    // Restoring the event id lets a later insertOrUpdate or delete match this row
                    // by primary key.
                    refuel.setEventId(cursor.getLong(cursor.getColumnIndex("id")));
                    refuelings.add(refuel);
                } while (cursor.moveToNext());

            }

        } finally {
            cursor.close();
        }
        return refuelings;
    }

    /**
     * get the latest {@link Refueling} related to a vehicle in db
     *
     * @param database  database
     * @param vehicleId vehicle id
     * @return the latest {@link Refueling} object
     */
    public static Refueling getLatest(SQLiteDatabase database, String vehicleId) {
        Refueling refueling = null;
        // The limit of "1" returns at most one row, so the loop runs once at most. The result is
        // null when the vehicle has no refuelings.
        Cursor cursor = database.query("refueling",
                null,
                "vid = ?",
                new String[]{String.valueOf(vehicleId)},
                null,
                null,
                "timestamp desc",
                "1");

        try {
            if (cursor.moveToFirst()) {
                do {
                    refueling = fromCursor(cursor);

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return refueling;

    }


    /**
     * get all {@link Refueling} in db
     *
     * @param database db
     * @return list of refuelings, null if none
     */
    public static LinkedList getAll(SQLiteDatabase database) {
        LinkedList<Refueling> refuelings = null;
        // Returns refuelings of all vehicles, newest first.
        Cursor cursor = database.query("refueling", null, null, null, null, null, "timestamp desc", null);
        try {
            if (cursor.moveToFirst()) {
                refuelings = new LinkedList<>();
                do {
                    refuelings.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return refuelings;
    }

    /**
     * get {@link Refueling} in db filtered by id
     *
     * @param database db
     * @param id       refueling id
     * @return the queried refueling by id
     */
    public static Refueling getById(SQLiteDatabase database, long id) {
        Refueling refuelings = null;
        Cursor cursor = database.query("refueling", null, "id= ?", new String[]{String.valueOf(id)}, null, null, "timestamp desc", null);
        try {
            if (cursor.moveToFirst()) {
                refuelings = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return refuelings;
    }

    /**
     * Sets the sync timestamp of the {@link Refueling} entries belonging to a trip.
     *
     * @param database          the Database to interact with
     * @param thisTripid        the tripId to which the Refueling belongs to
     * @param timestampLastSync the value of Sync Timestamp
     * @return The number of rows affected
     */
    public static long updateTimestampLastSync(SQLiteDatabase database, long thisTripid, long timestampLastSync) {
        // Every refueling of the trip gets the same value. Only the column changes; the serialized
        // json keeps its previous sync timestamp.
        String where = "tid = '" + thisTripid + "'";
        ContentValues cVs = new ContentValues();
        cVs.put("timestampLastSync", timestampLastSync);

        long rows = database.update("refueling", cVs, where, null);
        return rows;
    }

}
