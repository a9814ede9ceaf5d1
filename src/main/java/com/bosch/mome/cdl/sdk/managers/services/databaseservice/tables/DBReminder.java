package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Class that takes care of the Database interactions concerning the 'reminder' table
 */
public class DBReminder {

    /**
     * Creates the table
     *
     * @param database the database in which the table will be created
     */
    public static void createTable(SQLiteDatabase database) {
        // A value of 0 in timestampModified or timestampDeleted means not modified or not deleted,
        // which is the condition getActive filters on. A nonzero isAutomatic holds the
        // displayedAmount passed to saveAutomatic.
        String sql = "CREATE TABLE remindersTable (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "vid CHAR, " +
                "isAutomatic INTEGER DEFAULT 0, " + /** 0 is manual, 1-... is automatic*/
                "timestampCreated LONG, " +
                "timestampModified LONG, " +
                "timestampDeleted LONG, " +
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
        String sql = "DROP TABLE IF EXISTS remindersTable";
        database.execSQL(sql);
    }


    /**
     * An id of 0 means the reminder is not stored yet. Leaving id out lets AUTOINCREMENT choose
     * one. isAutomatic is not set here, so an insert gets the default 0.
     */
    private static ContentValues toContentValues(Reminder reminder, String vehicleId) {
        ContentValues values = new ContentValues();

        if (reminder.getId() != 0) {
            values.put("id", reminder.getId());
        }
        values.put("vid", vehicleId);
        values.put("timestampCreated", reminder.getTimestampCreated());
        values.put("timestampModified", reminder.getTimestampModified());
        values.put("timestampDeleted", reminder.getTimestampDeleted());

        // This table uses WEB_SERVICE_GSON for json, and fromCursor and saveAutomatic must read
        // with the same instance.
        values.put("json",
                SerializationModule.WEB_SERVICE_GSON.toJson(reminder, reminder.getClass()));

        return values;
    }

    private static Reminder fromCursor(Cursor cursor) {
        Reminder reminder = SerializationModule.WEB_SERVICE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), Reminder.class);
        // The id and both timestamps are taken from the columns, overriding the values in json.
        reminder.setId(cursor.getLong(cursor.getColumnIndex("id")));

        // Automatic rows are never editable. Manual rows keep the flag stored in json.
        reminder.setEditable(cursor.getInt(cursor.getColumnIndex("isAutomatic")) == 0 && reminder.isEditable());
        reminder.setTimestampModified(cursor.getLong(cursor.getColumnIndex("timestampModified")));
        reminder.setTimestampDeleted(cursor.getLong(cursor.getColumnIndex("timestampDeleted")));

        return reminder;
    }


    /**
     * Delete all reminders of a vehicle
     *
     * @param database  the database that will be used
     * @param vehicleId the vehicle id
     * @return number of deleted rows
     */
    public static int deleteByVehicle(SQLiteDatabase database, String vehicleId) {
        return database.delete("remindersTable", "vid = ?", new String[]{String.valueOf(vehicleId)});
    }


    /**
     * Search in DB for a Reminder with a specific id
     *
     * @param database the database that will be used
     * @param id       the id to search
     * @return the {@link Reminder} item if exists, null otherwise.
     */
    public static Reminder getById(SQLiteDatabase database, long id) {
        Reminder reminder = null;
        Cursor cursor = database.query("remindersTable", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                reminder = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return reminder;
    }

    /**
     * Returns all active reminders in DB for this vehicle.
     *
     * @param database the database that will be used
     * @param vid      the id to search - vehicle id
     * @return the list of active (not deleted, not modified) {@link Reminder} items as an {@link List} of {@link Reminder} if exists, null otherwise.
     */
    public static ArrayList getActive(SQLiteDatabase database, String vid) {
        ArrayList<Reminder> reminders = null;

        // Rows with a nonzero timestampModified are excluded along with deleted ones. The result
        // is null when none match.
        Cursor cursor = database.query("remindersTable", null,
                "vid = ? AND timestampDeleted= 0 AND timestampModified= 0", new String[]{vid}, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                reminders = new ArrayList<>(cursor.getCount());
                do {
                    reminders.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {

            cursor.close();
        }
        return reminders;
    }

    /**
     * Insert a Reminder into the DB, replacing an existing one on conflict
     *
     * @param database the database that will be used
     * @param reminder the Reminder object that will be inserted
     * @param vid      a string that represents the vehicle-id
     * @return the row id of the newly inserted Reminder.
     */
    public static long insert(SQLiteDatabase database, Reminder reminder, String vid) {

        // When the reminder carries an id, the row with that id is replaced. Without an id, a new
        // row is added.
        return database.insertWithOnConflict("remindersTable", null, toContentValues(reminder, vid), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Save an automatic reminder to DB. An existing automatic reminder of the vehicle is updated when its
     * isAutomatic value matches or when the new reminder is due earlier; if none exists, the reminder is inserted.
     *
     * @param database        the database that will be used
     * @param reminder        the Reminder object that will be inserted
     * @param vid             a string that represents the vehicle-id
     * @param serviceType     the service type associated with this reminder
     * @param displayedAmount the value stored in the isAutomatic column
     * @return the row id of the newly inserted Reminder, the number of updated rows, or -1 when nothing changed.
     */
    public static long saveAutomatic(SQLiteDatabase database, Reminder reminder, String vid, ServiceType serviceType, int displayedAmount) {
        // A reminder without service types gets a single entry for the given type, and its name is
        // recomputed to match.
        if (reminder.getServiceTypes() == null) {
            AbstractMap<ServiceType, List<ServiceType>> serviceTypes = new HashMap<ServiceType, List<ServiceType>>(1);
            serviceTypes.put(serviceType, new ArrayList<ServiceType>());
            reminder.setServiceTypes(serviceTypes);
            reminder.updateName();
        }
        Timber.d("Checking following automatic reminder: %s type: %s", reminder, displayedAmount);
        // This matches every automatic reminder of the vehicle, and both updates below write to
        // all of them, not just the first row read.
        String selection = "isAutomatic != 0 AND vid = ?";
        String[] selectionArgs = {vid};
        ContentValues values = toContentValues(reminder, vid);
        values.put("isAutomatic", displayedAmount);
        // Resetting to 0 keeps the saved reminder visible to getActive.
        values.remove("timestampModified");
        values.put("timestampModified", 0);
        int updated;
        Cursor cursor;
        cursor = database.query("remindersTable", null, selection, selectionArgs, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // With the same displayedAmount, the stored reminder is overwritten
                // unconditionally.
                if (cursor.getInt(cursor.getColumnIndexOrThrow("isAutomatic")) == displayedAmount) {

                    cursor.close();
                    return updated = database.update("remindersTable", values, selection, selectionArgs);
                }
                Reminder existing = SerializationModule.WEB_SERVICE_GSON.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("json")), Reminder.class);
                // With a different amount, it is replaced only when the new reminder is due
                // earlier. Otherwise nothing is written and -1 is returned.
                if (reminder.getDisplayedDate() < existing.getDisplayedDate()) {
                    cursor.close();
                    return updated = database.update("remindersTable", values, selection, selectionArgs);
                }
                cursor.close();
                return -1;
            }
        } finally {
            cursor.close();
        }
        // No automatic reminder exists yet for this vehicle, so one is inserted with its
        // isAutomatic value.
        return database.insert("remindersTable", null, values);
    }

}
