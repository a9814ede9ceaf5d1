/*
 * Only static helpers live here, and each takes the open database from its caller. Writes go
 * through insert, which fills both the searchable columns and the JSON copy. Most readers build
 * their WHERE clause with filter and their arguments with args, then hand the cursor to toList or
 * first, which rebuild samples from JSON and always close the cursor. The GPS readers instead
 * query only the lat, lon, gpsSpeed and ts columns and turn rows into Gps objects with fromCursor.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Static helpers that map TripSample objects to rows of the "tripSample" table. The whole sample
 * is stored as JSON in the json column; the trip uuid (tuuid), the time and the GPS and dongle
 * readings are copied into their own columns so they can be filtered and aggregated. A GPS column
 * is NULL when the sample has no GPS point, a dongle column when it has no dongle data.
 * <p>
 * The sample filters take three flags: hasGps keeps samples with a GPS point, hasObd samples with
 * dongle data, and the third one (gpsFilterEnabled in TripDatabaseService) samples with a dongle
 * mileage above 0. A non-null Bounds keeps only samples whose GPS point lies inside it.
 */
public class DBTripSample {

    private static final String TABLE = "tripSample";

    /**
     * SQLite gives DOUBLE columns REAL affinity and LONG columns NUMERIC affinity, so arguments
     * bound as strings, such as ts or bounds, are compared as numbers.
     */
    private static final String COLUMNS = " (id INTEGER PRIMARY KEY AUTOINCREMENT, tuuid CHAR, vid CHAR, uid CHAR, sid CHAR,"
            + " ts LONG, ord LONG, lat DOUBLE, lon DOUBLE, gpsSpeed DOUBLE, dongleSpeed DOUBLE, engineSpeed INTEGER,"
            + " mileage INTEGER, fuelLevel DOUBLE, json CHAR);";

    public static void createTable(SQLiteDatabase db) {
        // This fails if the table already exists, and it creates no index.
        db.execSQL("CREATE TABLE " + TABLE + COLUMNS);
    }

    /**
     * Same table as createTable, created only when it is missing.
     */
    public static void ensureTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + COLUMNS);
        // The index matches the common pattern of filtering by tuuid and ordering by ts.
        db.execSQL("CREATE INDEX IF NOT EXISTS tripSample_tuuid ON " + TABLE + " (tuuid, ts)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * Returns the new row id, or -1 if the insert failed. The sample is stored under the given
     * trip uuid, whatever its own userTripUUID holds.
     */
    public static long insert(SQLiteDatabase db, String tripUuid, TripSample sample) {
        ContentValues values = new ContentValues();
        values.put("tuuid", tripUuid);
        values.put("vid", sample.getVehicleId());
        values.put("uid", sample.getUserId());
        values.put("sid", sample.getTripSampleId());
        // A sample without a timestamp is stored with ts 0. It therefore sorts before every other
        // sample and drags getSampleTime's minimum down to 0.
        values.put("ts", sample.getTimestamp() != null ? sample.getTimestamp().getMilliseconds() : 0L);
        values.put("ord", sample.getTripOrderNumber());
        // The three GPS columns are written together or not at all, so lat IS NOT NULL also means
        // lon and gpsSpeed were written.
        if (sample.getGps() != null) {
            values.put("lat", sample.getGps().getLatitude());
            values.put("lon", sample.getGps().getLongitude());
            values.put("gpsSpeed", sample.getGps().getSpeed());
        }
        if (sample.getDongleData() != null) {
            values.put("dongleSpeed", sample.getDongleData().getSpeed());
            values.put("engineSpeed", sample.getDongleData().getEngineSpeed());
            values.put("mileage", sample.getDongleData().getMileage());
            values.put("fuelLevel", sample.getDongleData().getFuelLevel());
        }
        values.put("json", SerializationModule.DATA_BASE_GSON.toJson(sample, TripSample.class));
        return db.insert(TABLE, null, values);
    }

    public static int deleteSamples(SQLiteDatabase db, String tripUuid) {
        // String.valueOf turns a null uuid into the text null, so the bind never fails. However,
        // rows inserted with a null uuid hold SQL NULL and are not matched.
        return db.delete(TABLE, "tuuid = ?", new String[]{String.valueOf(tripUuid)});
    }

    /**
     * The cursor must carry the json, tuuid and sid columns.
     */
    private static TripSample sampleFromCursor(Cursor cursor) {
        // The tuuid and sid columns overwrite what the JSON held, so the row's trip uuid from
        // insert wins.
        TripSample sample = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), TripSample.class);
        sample.setUserTripUUID(cursor.getString(cursor.getColumnIndex("tuuid")));
        sample.setTripSampleId(cursor.getString(cursor.getColumnIndex("sid")));
        return sample;
    }

    /**
     * Reads the GPS point of the current row. The cursor must carry the lat, lon, gpsSpeed and ts
     * columns, as getSampleCursor's does.
     */
    public static Gps fromCursor(Cursor cursor) {
        Gps gps = new Gps(cursor.getDouble(cursor.getColumnIndex("lat")),
                cursor.getDouble(cursor.getColumnIndex("lon")),
                cursor.getDouble(cursor.getColumnIndex("gpsSpeed")));
        gps.setTimestamp(cursor.getLong(cursor.getColumnIndex("ts")));
        return gps;
    }

    private static ArrayList<TripSample> toList(Cursor cursor) {
        ArrayList<TripSample> samples = new ArrayList<>();
        try {
            // Iteration uses moveToFirst plus do/while, so an empty cursor yields an empty list
            // rather than null.
            if (cursor.moveToFirst()) {
                do {
                    samples.add(sampleFromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when deserialization throws, and callers must not reuse
            // it.
            cursor.close();
        }
        return samples;
    }

    private static TripSample first(Cursor cursor) {
        try {
            // Only the first row is read; the callers' queries already limit results to one row.
            if (cursor.moveToFirst()) {
                return sampleFromCursor(cursor);
            }
        } finally {
            // The finally block runs before the return, so the cursor is closed in both the found
            // and the empty case.
            cursor.close();
        }
        return null;
    }

    private static String filter(String selection, boolean hasGps, boolean hasObd, boolean hasMileage) {
        return filter(selection, hasGps, hasObd, hasMileage, null);
    }

    /**
     * With bounds, four placeholders follow the selection's own; args() supplies their values.
     */
    private static String filter(String selection, boolean hasGps, boolean hasObd, boolean hasMileage, Bounds bounds) {
        StringBuilder builder = new StringBuilder(selection);
        if (bounds != null) {
            // These four placeholders come after those in the selection, and args lists its values
            // in the same order: lat BETWEEN south AND north, lon BETWEEN west AND east. For
            // example, south 48.0, north 49.0, west 9.0 and east 10.0 keep a point at 48.5, 9.5.
            builder.append(" AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?");
        }
        if (hasGps) {
            builder.append(" AND lat IS NOT NULL");
        }
        if (hasObd) {
            builder.append(" AND dongleSpeed IS NOT NULL");
        }
        if (hasMileage) {
            // A NULL mileage makes the comparison NULL, so samples without dongle data fail this
            // filter too.
            builder.append(" AND mileage > 0");
        }
        return builder.toString();
    }

    /**
     * The trip uuid, followed by the bounds' south, north, west and east when bounds is set.
     */
    private static String[] args(String tripUuid, Bounds bounds) {
        if (bounds == null) {
            // This single argument only fits a selection with one placeholder and no bounds.
            return new String[]{String.valueOf(tripUuid)};
        }
        return new String[]{String.valueOf(tripUuid), String.valueOf(bounds.getSouth()), String.valueOf(bounds.getNorth()),
                String.valueOf(bounds.getWest()), String.valueOf(bounds.getEast())};
    }

    /**
     * Samples of the trip taken at or after beginTimestamp, oldest first. Never null.
     */
    public static ArrayList<TripSample> getSamples(SQLiteDatabase db, long beginTimestamp, String tripUuid) {
        // beginTimestamp is inclusive, and id breaks ties between samples with equal ts, keeping
        // insertion order.
        return toList(db.query(TABLE, null, "tuuid = ? AND ts >= ?",
                new String[]{String.valueOf(tripUuid), String.valueOf(beginTimestamp)}, null, null, "ts asc, id asc"));
    }

    /**
     * Covers all trips, oldest first. Never null.
     */
    public static LinkedList<TripSample> getAll(SQLiteDatabase db) {
        // The samples are copied into a LinkedList after toList has already closed the cursor.
        return new LinkedList<>(toList(db.query(TABLE, null, null, null, null, null, "ts asc, id asc")));
    }

    /**
     * The earliest sample of the trip that passes the filters, or null.
     */
    public static TripSample getSample(SQLiteDatabase db, String tripUuid, boolean hasGps, boolean hasObd, boolean hasMileage, Bounds bounds) {
        // The limit "1" and ascending order pick the earliest matching sample. For example,
        // samples at ts 1000 and 2000 that both pass return the one at 1000.
        return first(db.query(TABLE, null, filter("tuuid = ?", hasGps, hasObd, hasMileage, bounds),
                args(tripUuid, bounds), null, null, "ts asc, id asc", "1"));
    }

    /**
     * The latest sample of the trip that passes the filters, or null.
     */
    public static TripSample findSample(SQLiteDatabase db, String tripUuid, boolean hasGps, boolean hasObd, boolean hasMileage, Bounds bounds) {
        // Descending ts and id make this the latest match, so of samples at 1000 and 2000 it
        // returns 2000.
        return first(db.query(TABLE, null, filter("tuuid = ?", hasGps, hasObd, hasMileage, bounds),
                args(tripUuid, bounds), null, null, "ts desc, id desc", "1"));
    }

    /**
     * Same as findSample: the latest sample of the trip that passes the filters, or null.
     */
    public static TripSample querySample(SQLiteDatabase db, String tripUuid, boolean hasGps, boolean hasObd, boolean hasMileage, Bounds bounds) {
        return findSample(db, tripUuid, hasGps, hasObd, hasMileage, bounds);
    }

    /**
     * The latest sample of the trip, or null when it has none.
     */
    public static TripSample querySample(SQLiteDatabase db, String tripUuid) {
        // With all flags off and no bounds, the filter reduces to the trip uuid.
        return findSample(db, tripUuid, false, false, false, null);
    }

    private static Cursor aggregate(SQLiteDatabase db, String expression, String tripUuid) {
        // The expression is concatenated into the SQL, and every caller passes a fixed aggregate.
        return db.rawQuery("SELECT " + expression + " FROM " + TABLE + " WHERE tuuid = ?", new String[]{String.valueOf(tripUuid)});
    }

    /**
     * The highest dongle speed of the trip, in km/h as the dongle reports it. 0 without dongle
     * data.
     */
    public static double getSampleValue(SQLiteDatabase db, String tripUuid) {
        Cursor cursor = aggregate(db, "MAX(dongleSpeed)", tripUuid);
        try {
            // An aggregate without GROUP BY always yields exactly one row. A trip without dongle
            // speeds gives NULL there, which getDouble reads as 0.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The average dongle speed of the trip's samples with dongle data. 0 without dongle data.
     */
    public static double getSampleAverage(SQLiteDatabase db, String tripUuid) {
        Cursor cursor = aggregate(db, "AVG(dongleSpeed)", tripUuid);
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static long getSampleCount(SQLiteDatabase db, String tripUuid) {
        Cursor cursor = aggregate(db, "COUNT(*)", tripUuid);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int getSampleRowCount(SQLiteDatabase db, String tripUuid) {
        return (int) getSampleCount(db, tripUuid);
    }

    /**
     * The time span from the first to the last sample of the trip in milliseconds, 0 without
     * samples.
     */
    public static long getSampleTime(SQLiteDatabase db, String tripUuid) {
        // For example, samples at ts 1000, 5000 and 61000 give 61000 - 1000 = 60000.
        Cursor cursor = aggregate(db, "MAX(ts) - MIN(ts)", tripUuid);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Samples of the vehicle's trips whose calculated flag matches, oldest first. Never null.
     */
    public static ArrayList<TripSample> getSamplesOf(SQLiteDatabase db, String vehicleId, boolean calculated) {
        // The trip table is joined on its uuid. A NULL calculated value matches neither branch, so
        // such trips are returned for neither flag.
        return toList(db.rawQuery("SELECT s.* FROM " + TABLE + " AS s JOIN trip AS t ON s.tuuid = t.uuid"
                        + " WHERE t.vid = ? AND " + (calculated ? "t.calculated > 0" : "t.calculated = 0")
                        + " ORDER BY s.ts asc, s.id asc",
                new String[]{String.valueOf(vehicleId)}));
    }

    /**
     * Samples of the trip that have a GPS point inside the bounds (any point when null), oldest
     * first. Never null.
     */
    public static ArrayList<TripSample> getSamplesInBounds(SQLiteDatabase db, String tripUuid, Bounds bounds) {
        // The hasGps flag is forced on, because a bounds test is meaningless without a GPS point.
        return toList(db.query(TABLE, null, filter("tuuid = ?", true, false, false, bounds),
                args(tripUuid, bounds), null, null, "ts asc, id asc"));
    }

    /**
     * All samples of the trip, oldest first. Never null.
     */
    public static ArrayList<TripSample> getSampleList(SQLiteDatabase db, String tripUuid) {
        return getSamples(db, 0L, tripUuid);
    }

    /**
     * The GPS columns (lat, lon, gpsSpeed, ts) of the trip's samples with a GPS point inside the
     * bounds (any point when null), oldest first; read a row with fromCursor. The caller closes
     * the cursor.
     */
    public static Cursor getSampleCursor(SQLiteDatabase db, String tripUuid, Bounds bounds) {
        // The same filter as getSamplesInBounds, but only the four GPS columns are read, so there
        // is no JSON parsing.
        return db.query(TABLE, new String[]{"lat", "lon", "gpsSpeed", "ts"}, filter("tuuid = ?", true, false, false, bounds),
                args(tripUuid, bounds), null, null, "ts asc, id asc");
    }

    /**
     * The GPS points of the trip's samples (only those with a dongle speed when hasObd is set)
     * inside the bounds (any point when null), oldest first. Never null.
     */
    public static ArrayList<Gps> getGpsPoints(SQLiteDatabase db, String tripUuid, boolean hasObd, Bounds bounds) {
        Cursor cursor = db.query(TABLE, new String[]{"lat", "lon", "gpsSpeed", "ts"}, filter("tuuid = ?", true, hasObd, false, bounds),
                args(tripUuid, bounds), null, null, "ts asc, id asc");
        ArrayList<Gps> points = new ArrayList<>();
        try {
            // A new cursor starts before the first row, so moveToNext alone visits every row.
            while (cursor.moveToNext()) {
                points.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return points;
    }

    /**
     * The number of the trip's samples with a GPS point (and a dongle speed when hasObd is set).
     */
    public static long getGpsCount(SQLiteDatabase db, String tripUuid, boolean hasObd) {
        // No bounds are passed, so the single uuid argument matches the single placeholder.
        return DatabaseUtils.queryNumEntries(db, TABLE, filter("tuuid = ?", true, hasObd, false),
                new String[]{String.valueOf(tripUuid)});
    }

    /**
     * The GPS point of the trip's first sample after timestamp (next) or of its last one before
     * it, or null.
     */
    public static Gps getNextOrBefore(SQLiteDatabase db, String tripUuid, boolean hasObd, boolean next, long timestamp) {
        // Both comparisons are strict. For samples at 1000, 2000 and 3000 with timestamp 2000,
        // next gives 3000 and otherwise 1000; the sample at 2000 itself is never returned.
        Cursor cursor = db.query(TABLE, new String[]{"lat", "lon", "gpsSpeed", "ts"},
                filter(next ? "tuuid = ? AND ts > ?" : "tuuid = ? AND ts < ?", true, hasObd, false),
                new String[]{String.valueOf(tripUuid), String.valueOf(timestamp)}, null, null,
                next ? "ts asc, id asc" : "ts desc, id desc", "1");
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The GPS point of the vehicle's latest sample taken at or before timestamp that passes the
     * filters, or null.
     */
    public static Gps getGps(SQLiteDatabase db, String vehicleId, boolean hasGps, boolean hasMileage, long timestamp) {
        // All columns are read because first rebuilds the full sample from JSON. The query spans
        // every trip of the vehicle.
        Cursor cursor = db.query(TABLE, null, filter("vid = ? AND ts <= ?", hasGps, false, hasMileage),
                new String[]{String.valueOf(vehicleId), String.valueOf(timestamp)}, null, null, "ts desc, id desc", "1");
        TripSample sample = first(cursor);
        // The Gps comes from the sample's JSON rather than the columns. It can still be null when
        // hasGps is off and the sample has no GPS point.
        return sample != null ? sample.getGps() : null;
    }
}
