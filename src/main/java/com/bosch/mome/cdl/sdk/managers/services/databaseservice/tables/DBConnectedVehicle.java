/*
 * Stores connected vehicles per user in the SQLite table vehicle. Each row keeps the whole vehicle
 * as Gson JSON plus columns used for lookups and flags. Writes go through toContentValues and
 * reads through fromCursor. On read, the manualVin, deleted and modified columns override whatever
 * the JSON holds for those flags. Most lookups are scoped by user_id, while the diaxId helpers and
 * getManualVins work across all users, and every read closes its cursor in a finally block.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import java.util.ArrayList;

import timber.log.Timber;

public class DBConnectedVehicle {

    /**
     * Column order matters to upgradeTable, whose copy step relies on modified being the last
     * column.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE vehicle (id INTEGER PRIMARY KEY AUTOINCREMENT, vid CHAR, diaxId CHAR, user_id LONG, tankCapacity INTEGER, vin CHAR, fasIdent CHAR, timestampLastSync LONG, rev CHAR, deleted LONG, json CHAR, manualVin INTEGER, modified INTEGER); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS vehicle");
    }

    /**
     * Migrates to the schema with the modified column: the old table is renamed aside, recreated,
     * and its rows copied with a literal 0 appended, so every copied vehicle starts unmodified.
     * The copy only works if the old table has exactly the current columns minus the trailing
     * modified one, in the same order, and the rename requires that no table named TEMP exists
     * yet.
     */
    public static void upgradeTable(SQLiteDatabase db) {
        String tempTable = "TEMP";

        // rename table
        db.execSQL("ALTER TABLE vehicle RENAME TO " + tempTable);

        // recreate table
        DBConnectedVehicle.createTable(db);

        // copy data to new table
        db.execSQL("INSERT INTO vehicle SELECT *, 0 FROM " + tempTable);

        // drop temp table
        db.execSQL("DROP TABLE " + tempTable);
    }

    /**
     * Returns the new row id. It returns -1 when the vehicle could not be serialised (no json key)
     * or when SQLite rejects the insert. The schema has no unique constraint, so a second row with
     * the same user_id and vid can be added.
     */
    public static long insert(SQLiteDatabase db, long userId, ConnectedVehicle connectedVehicle) {
        ContentValues contentValues = toContentValues(connectedVehicle, userId);
        if (!contentValues.containsKey("json")) {
            return -1;
        }
        return db.insert("vehicle", null, contentValues);
    }

    /**
     * Rewrites the columns of every row matching the user and vid and returns how many changed; 0
     * means no such row exists. timestampLastSync and json are left as stored when toContentValues
     * omits them.
     */
    public static long update(SQLiteDatabase db, long userId, ConnectedVehicle connectedVehicle) {
        String[] selectionArgs = new String[]{String.valueOf(userId), connectedVehicle.getVehicleId()};
        return db.update("vehicle", toContentValues(connectedVehicle, userId), "user_id = ? AND vid = ?", selectionArgs);
    }

    /**
     * Booleans are stored as 1/0 to match the == 1 checks in fromCursor.
     */
    private static ContentValues toContentValues(ConnectedVehicle connectedVehicle, long userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("vid", connectedVehicle.getVehicleId());
        contentValues.put("user_id", userId);
        contentValues.put("vin", connectedVehicle.getVin());
        contentValues.put("manualVin", connectedVehicle.isManualVin() ? 1 : 0);
        contentValues.put("rev", connectedVehicle.getRev());
        contentValues.put("deleted", connectedVehicle.isDeleted() ? 1 : 0);
        contentValues.put("modified", connectedVehicle.isModified() ? 1 : 0);

        // -1 means no sync time: the column is omitted, so an update keeps the stored value and an
        // insert leaves it NULL.
        if (connectedVehicle.getTimestampSync() != -1) {
            contentValues.put("timestampLastSync", connectedVehicle.getTimestampSync());
        }

        // A StackOverflowError here is only logged. The values then carry no json entry, so an
        // update keeps the stored JSON and an insert returns -1 without adding a row.
        try {
            contentValues.put("json", SerializationModule.DATA_BASE_GSON.toJson(connectedVehicle, ConnectedVehicle.class));
        } catch (StackOverflowError e) {
            Timber.e(connectedVehicle.toString());
        }
        return contentValues;
    }

    /**
     * Returns the first row for the user and vid, whether flagged deleted or not, or null when
     * none matches.
     */
    public static ConnectedVehicle getByVehicleId(SQLiteDatabase db, long userId, String vid) {
        ConnectedVehicle connectedVehicle = null;
        Cursor cursor = db.query("vehicle", null, "user_id = ? AND vid = ?", new String[]{String.valueOf(userId), vid}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                connectedVehicle = fromCursor(cursor);
            }
            return connectedVehicle;
        } finally {
            cursor.close();
        }
    }

    public static ConnectedVehicle getByVin(SQLiteDatabase db, long userId, String vin) {
        ConnectedVehicle connectedVehicle = null;
        // Unlike getByVehicleId, rows flagged deleted are skipped, so a soft-deleted vehicle is
        // not found by its VIN.
        Cursor cursor = db.query("vehicle", null, "user_id = ? AND vin = ? AND deleted = 0", new String[]{String.valueOf(userId), vin}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                connectedVehicle = fromCursor(cursor);
            }
            return connectedVehicle;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every vehicle of the user, including ones flagged deleted, or null rather than an
     * empty list when there are none.
     */
    public static ArrayList<ConnectedVehicle> getAll(SQLiteDatabase db, long userId) {
        ArrayList<ConnectedVehicle> connectedVehicles = null;
        Cursor cursor = db.query("vehicle", null, "user_id = ?", new String[]{String.valueOf(userId)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                connectedVehicles = new ArrayList<>(cursor.getCount());
                do {
                    connectedVehicles.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            return connectedVehicles;

        } finally {
            cursor.close();
        }
    }

    public static boolean existsByVehicleId(SQLiteDatabase db, long userId, String vehicleId) {
        boolean exists = false;

        // Any row counts, including soft-deleted ones; String.valueOf turns a null vehicleId into
        // the text "null" for the match.
        Cursor cursor = db.query("vehicle", null, "user_id = ? AND vid = ?", new String[]{String.valueOf(userId), String.valueOf(vehicleId)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                exists = true;
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    /**
     * Soft delete: only the deleted column is set to 1 and the JSON stays as it was; because
     * fromCursor takes the flag from the column, later reads see the vehicle as deleted. Returns
     * the number of rows changed.
     */
    public static int markDeleted(SQLiteDatabase db, long currentUserId, String deletedVid) {
        String[] selectionArgs = new String[]{String.valueOf(currentUserId), deletedVid};
        ContentValues contentValues = new ContentValues();
        contentValues.put("deleted", 1);
        return db.update("vehicle", contentValues, "user_id = ? AND vid = ?", selectionArgs);
    }

    /**
     * Removes the matching rows outright, unlike markDeleted which keeps them flagged.
     */
    public static int delete(SQLiteDatabase db, long currentUserId, String deletedVid) {
        String[] selectionArgs = new String[]{String.valueOf(currentUserId), deletedVid};
        return db.delete("vehicle", "user_id = ? AND vid = ?", selectionArgs);
    }

    /**
     * Not scoped by user: every row with this vid, for any user, gets the new diaxId. Returns the
     * number of rows changed.
     */
    public static long updateDiaxId(SQLiteDatabase database, String diaxId, String vehicleId) {
        ContentValues newContent = new ContentValues();
        newContent.put("diaxId", diaxId);

        return database.update("vehicle", newContent, "vid=?", new String[]{vehicleId});
    }

    /**
     * Returns the diaxId of the first row with this vid across all users. It returns null when
     * there is no such row, when the column is NULL, or when reading the cursor throws, which is
     * logged.
     */
    public static String getDiaxId(SQLiteDatabase database, String vehicleId) {
        String result = null;

        final String[] queryArray = new String[]{Vehicle.DIAX_ID};
        Cursor c = database.query("vehicle", queryArray, Vehicle.VEHICLE_ID + " = ?", new String[]{vehicleId}, null, null, null);
        try {
            if (c.moveToFirst()) {
                result = c.getString(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Query for diax content failed!");
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Collects the diaxId of every row for all users in cursor order, with null entries for rows
     * lacking one. Returns null when the table is empty; a failure while reading is logged and the
     * partly filled array is returned.
     */
    public static String[] getAllDiaxIds(SQLiteDatabase database) {
        String[] result = null;
        final String[] queryArray = new String[]{Vehicle.DIAX_ID};

        final Cursor cursor = database.query("vehicle", queryArray, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                result = new String[cursor.getCount()];
                int i = 0;
                do {
                    result[i] = cursor.getString(0);
                    i++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Query for diax content failed!");
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Rebuilds the vehicle from its JSON, then overrides the three flags with the column values,
     * because markDeleted changes only the deleted column and not the JSON.
     */
    private static ConnectedVehicle fromCursor(Cursor cursor) {
        ConnectedVehicle connectedVehicle = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), ConnectedVehicle.class);
        connectedVehicle.setManualVin(cursor.getInt(cursor.getColumnIndex("manualVin")) == 1);
        connectedVehicle.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);
        connectedVehicle.setModified(cursor.getInt(cursor.getColumnIndex("modified")) == 1);
        return connectedVehicle;
    }

    /**
     * Returns the VINs of all rows with manualVin set, across every user, as an empty array rather
     * than null when there are none.
     */
    public static String[] getManualVins(SQLiteDatabase db) {
        Cursor cursor = db.query("vehicle", new String[]{"vin"}, "manualVin = 1", null, null, null, null, null);
        ArrayList<String> manualVins = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                manualVins = new ArrayList<>(cursor.getCount());
                do {
                    manualVins.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return manualVins.toArray(new String[manualVins.size()]);
    }

    /**
     * Selects only id with LIMIT 1 because the answer is just whether one modified row exists for
     * the user; errors while reading are logged and reported as false.
     */
    public static boolean hasModified(SQLiteDatabase database, long userId) {
        boolean hasModifiedVehicles = false;
        String[] selection = new String[]{String.valueOf(userId)};

        final String[] queryArray = new String[]{"id"};
        Cursor c = database.query("vehicle", queryArray, DBConnectedVehicle.Vehicle.USER_ID + " = ? AND " + DBConnectedVehicle.Vehicle.MODIFIED + " = 1", selection, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                hasModifiedVehicles = true;
            }
        } catch (Exception e) {
            Timber.e(e, "Query for diax content failed!");
        } finally {
            c.close();
        }
        return hasModifiedVehicles;
    }

    /**
     * Holds column names for the queries above; with no enum values it cannot be instantiated.
     */
    private enum Vehicle {
        ;

        static final String VEHICLE_ID = "vid";
        static final String DIAX_ID = "diaxId";
        static final String USER_ID = "user_id";
        static final String MODIFIED = "modified";
    }
}
