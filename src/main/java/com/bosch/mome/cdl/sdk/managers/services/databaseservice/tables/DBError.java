/*
 * Persists vehicle errors in the SQLite table errorVehicle, each row holding the Error as JSON
 * from a caller-supplied Gson plus columns for uuid, parentUUID, vid, timestamp, code and fixed.
 * The uuid-based lookups match a row either by its own uuid or by its parentUUID, then pick one
 * row by timestamp. Reads rebuild the Error from JSON and stamp it with the current user id passed
 * in, which is never stored. Zero mileage is treated as invalid: insert refuses such errors and
 * getLatestByUuid looks past them.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.google.gson.Gson;

import java.util.ArrayList;

import timber.log.Timber;

public class DBError {

    public static void createTable(SQLiteDatabase db) {
        // id has no AUTOINCREMENT, so when toContentValues leaves it out SQLite assigns a rowid
        // itself.
        db.execSQL("CREATE TABLE errorVehicle (id INTEGER PRIMARY KEY , uuid CHAR, parentUUID CHAR, vid CHAR, timestamp LONG, code CHAR, fixed INTEGER, json CHAR); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS errorVehicle");
    }

    /**
     * Removes every error of the vehicle and returns how many rows went.
     */
    public static int deleteByVehicleId(SQLiteDatabase db, String vid) {
        return db.delete("errorVehicle", VehicleError.VEHICLE_ID + " = ?", new String[]{String.valueOf(vid)});
    }

    /**
     * Errors with zero mileage are not stored; a debug line is logged and -1 returned.
     */
    public static long insert(SQLiteDatabase db, Error error, Gson gson) {
        if (error.getMileage() == 0) {
            Timber.d("Error with 0 mileage wasn't added to db. Error should not have 0 mileage. It should be investigated");
            return -1;
        }
        return db.insert("errorVehicle", null, toContentValues(error, gson));
    }

    /**
     * Matches on vid and uuid rather than on id; all columns, JSON included, are rewritten.
     * Returns the number of rows changed.
     */
    public static long update(SQLiteDatabase db, Error error, Gson gson) {
        String where = VehicleError.VEHICLE_ID + " = ? AND " + VehicleError.UUID + " = ?";
        String[] whereArgs = new String[]{String.valueOf(error.getVehicleId()), String.valueOf(error.getUuid())};
        return db.update("errorVehicle", toContentValues(error, gson), where, whereArgs);
    }

    private static ContentValues toContentValues(Error error, Gson gson) {
        Timber.d("get values id: " + error.getEventId());
        ContentValues contentValues = new ContentValues();
        // A null or 0 event id counts as unset, leaving the primary key to SQLite; any other value
        // becomes the row id.
        if(error.getEventId() != null && error.getEventId() != 0) {
            contentValues.put("id", error.getEventId());
        }
        contentValues.put(VehicleError.UUID, error.getUuid());
        contentValues.put(VehicleError.PARENT_UUID, error.getParentUUID());
        contentValues.put(VehicleError.VEHICLE_ID, error.getVehicleId());
        // getTimestamp must not be null here; the value stored in milliseconds is what every ORDER
        // BY below sorts on.
        contentValues.put(VehicleError.TIMESTAMP, error.getTimestamp().getMilliseconds());
        contentValues.put(VehicleError.FIXED, error.isFixed() ? 1 : 0);
        contentValues.put(VehicleError.CODE_OBD, error.getDtc());
        contentValues.put(VehicleError.JSON, gson.toJson(error));
        return contentValues;
    }

    /**
     * The user id is not a column, so it is set from the caller's value on every read.
     */
    private static Error fromCursor(Cursor cursor, Gson gson, String currentUserId) {
        Error error = gson.fromJson(cursor.getString(cursor.getColumnIndex("json")), Error.class);
        error.setUserId(currentUserId);
        Timber.d(cursor.getString(cursor.getColumnIndex("json")));
        return error;
    }

    /**
     * When several rows share the uuid, the newest by timestamp is returned; rows linked only
     * through parentUUID are not matched here.
     */
    public static Error getByUuid(SQLiteDatabase db, String uuid, Gson gson, String currentUserId) {
        Error error = null;

        Cursor cursor = db.query("errorVehicle", null, VehicleError.UUID + " = ?", new String[]{String.valueOf(uuid)}, null, null, VehicleError.TIMESTAMP + " desc", null);
        try {
            if (cursor.moveToFirst()) {
                error = fromCursor(cursor, gson, currentUserId);
            }
            return error;
        } finally {
            cursor.close();
        }
    }

    /**
     * Each Boolean filter is skipped when null, and only vid is bound as an argument. Example:
     * isFixed true and hasParentUUID false yield vid = ? AND fixed = 1 AND (parentUUID = '' OR
     * parentUUID IS NULL). Results come newest first, or null when nothing matches.
     */
    public static ArrayList<Error> getByVehicleId(SQLiteDatabase db, String vid, Boolean isFixed, Boolean hasParentUUID, Gson gson, String currentUserId) {
        ArrayList<Error> errorVehicles = null;
        String where = VehicleError.VEHICLE_ID + " = ?";

        if (isFixed != null) {
            where += " AND " + VehicleError.FIXED + " = " + ((isFixed == true) ? 1 : 0);
        }

        // true keeps rows with a non-empty parentUUID, since NULL fails the > '' test; false keeps
        // rows whose parentUUID is empty or NULL.
        if (hasParentUUID != null) {
            where += " AND (" + VehicleError.PARENT_UUID + ((hasParentUUID == true) ? " > '')" : " = '' OR " + VehicleError.PARENT_UUID + " IS NULL)");
        }

        Cursor cursor = db.query("errorVehicle", null, where, new String[]{String.valueOf(vid)}, null, null, VehicleError.TIMESTAMP + " desc", null);
        try {
            if (cursor.moveToFirst()) {
                errorVehicles = new ArrayList<>(cursor.getCount());
                do {
                    errorVehicles.add(fromCursor(cursor, gson, currentUserId));
                } while (cursor.moveToNext());
            }
            return errorVehicles;
        } finally {
            cursor.close();
        }
    }

    /**
     * Considers the row with this uuid and every row whose parentUUID is this uuid, returning the
     * earliest by timestamp, or null.
     */
    public static Error getOldestByUuid(SQLiteDatabase db, String uuid, Gson gson, String currentUserId) {
        Error error = null;

        String sql = "SELECT * FROM errorVehicle WHERE " + VehicleError.UUID + " = ? OR " + VehicleError.PARENT_UUID + " = ? ORDER BY " + VehicleError.TIMESTAMP + " ASC LIMIT 1";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(uuid), String.valueOf(uuid)});
        try {
            if (cursor.moveToFirst()) {
                error = fromCursor(cursor, gson, currentUserId);
            }
            return error;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same match as getOldestByUuid but newest first; if that newest row has zero mileage, the
     * search is repeated to find the newest one with non-zero mileage.
     */
    public static Error getLatestByUuid(SQLiteDatabase db, String uuid, Gson gson, String currentUserId) {
        Error error = null;
        String sql = "SELECT * FROM errorVehicle WHERE " + VehicleError.UUID + " = ? OR " + VehicleError.PARENT_UUID + " = ? ORDER BY " + VehicleError.TIMESTAMP + " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(uuid), String.valueOf(uuid)});
        try {
            if (cursor.moveToFirst()) {
                error = fromCursor(cursor, gson, currentUserId);
            }
        } finally {
            cursor.close();
        }

        if (error != null && error.getMileage() == 0) {
            return getLatestNonZeroMileage(db, uuid, gson, currentUserId);
        } else {
            return error;
        }
    }


    /**
     * Walks the matching rows newest first and stops at the first with non-zero mileage. If every
     * row has zero mileage the loop runs out and the oldest row is returned, still with mileage 0;
     * with no rows the result is null.
     */
    private static Error getLatestNonZeroMileage(SQLiteDatabase db, String uuid, Gson gson, String currentUserId) {
        Error error = null;

        String sql = "SELECT * FROM errorVehicle WHERE " + VehicleError.UUID + " = ? OR " + VehicleError.PARENT_UUID + " = ? ORDER BY " + VehicleError.TIMESTAMP + " DESC";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(uuid), String.valueOf(uuid)});
        try {
            if (cursor.moveToFirst()) {
                // ordered by timestamp DESC
                do {
                    error = fromCursor(cursor, gson, currentUserId);
                } while (error.getMileage() == 0 && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return error;
    }


    /**
     * Column names shared by the queries; an enum with no values, used only as a constant holder.
     */
    private enum VehicleError {
        ;

        static final String VEHICLE_ID = "vid";
        static final String UUID = "uuid";
        static final String PARENT_UUID = "parentUUID";
        static final String TIMESTAMP = "timestamp";
        static final String FIXED = "fixed";
        static final String CODE_OBD = "code";
        static final String JSON = "json";
    }
}
