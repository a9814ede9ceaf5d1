/*
 * A singleton SQLiteOpenHelper that creates two tables, events and trips, each keyed by an
 * autoincrement id and carrying a ts column. It offers an insert for each table and a wipe of
 * both. Callers obtain it through getInstance, which keeps the application context, so a passed
 * Activity is not retained. Raising DATABASE_VERSION makes onUpgrade drop and recreate both
 * tables, which loses every row.
 */
package com.bosch.mome.cdl.sdk.recorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recorder's own SQLite database: DiaX requests and responses ("events") and trip records
 * ("trips"), each with the time it happened.
 */
public class RecorderDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "recorder.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_EVENTS = "events";
    static final String TABLE_TRIPS = "trips";

    /**
     * Shared by all callers; it is created lazily, under the class lock, in getInstance.
     */
    private static RecorderDatabase instance;

    /**
     * Synchronized so that two first callers cannot create two helpers over the same file.
     */
    public static synchronized RecorderDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new RecorderDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private RecorderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite picks affinity from the type name: LONG gets NUMERIC, so millisecond timestamps
        // are kept as integers, and CHAR gets TEXT.
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ts LONG, type CHAR, path CHAR, data CHAR)");
        db.execSQL("CREATE TABLE " + TABLE_TRIPS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ts LONG, tuuid CHAR, data CHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops before recreating because onCreate's CREATE TABLE has no IF NOT EXISTS; any
        // version change discards all recorded data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIPS);
        onCreate(db);
    }

    /**
     * The row id, -1 on failure.
     */
    public long insertEvent(long timestamp, String type, String path, String data) {
        final ContentValues values = new ContentValues();
        values.put("ts", timestamp);
        values.put("type", type);
        values.put("path", path);
        values.put("data", data);
        // getWritableDatabase opens or creates the file on first use and may run onCreate. insert
        // reports a failed row as -1 rather than throwing.
        return getWritableDatabase().insert(TABLE_EVENTS, null, values);
    }

    /**
     * The row id, -1 on failure.
     */
    public long insertTrip(long timestamp, String tripUuid, String data) {
        final ContentValues values = new ContentValues();
        values.put("ts", timestamp);
        values.put("tuuid", tripUuid);
        values.put("data", data);
        return getWritableDatabase().insert(TABLE_TRIPS, null, values);
    }

    /**
     * Removes every record; the number of rows removed.
     */
    public int clear() {
        final SQLiteDatabase db = getWritableDatabase();
        // The where clause "1" matches every row, and each delete returns its count; the two are
        // summed, so 5 events and 2 trips give 7.
        return db.delete(TABLE_EVENTS, "1", null) + db.delete(TABLE_TRIPS, "1", null);
    }
}
