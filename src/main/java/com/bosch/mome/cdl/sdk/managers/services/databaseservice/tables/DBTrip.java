/*
 * Persists trips in one SQLite table and reads them back by vehicle, by date, by sync state or by
 * mileage neighbourhood. Every write goes through toContentValues, which serialises the whole Trip
 * to JSON and copies selected fields into plain columns used for filtering and ordering. Every
 * read goes through fromCursor, which rebuilds the Trip from that JSON and then overwrites ids,
 * the calculated flag and the sample-sync time from their columns. The calculated, modified and
 * timestampLastSync columns carry processing and sync state shared between the writers and the
 * pending-sync queries. Most list readers return null rather than an empty list when nothing
 * matches, and every cursor is closed in a finally block.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;
import android.text.format.DateUtils;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;
import com.bosch.mome.cdl.sdk.model.misc.DailyMileage;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Has no instance state. Callers pass in the open database, so transactions and threading are up
 * to them.
 */
public class DBTrip {

    /**
     * Used only by getByVehicleYearAndOptionalMonth. Unlike the other date queries, these keep
     * only calculated rows not marked deleted. Placeholders are bound in the order vehicle, year,
     * month.
     */
    private static String WHERE_VEHICLE_YEAR_MONTH = "vid = ? AND year = ? AND month = ? AND calculated= 1 AND timestampDeleted = 0";
    /**
     * Same as above without the month, so it takes two arguments instead of three.
     */
    private static String WHERE_VEHICLE_YEAR = "vid = ? AND year = ? AND calculated= 1 AND timestampDeleted = 0";

    /**
     * Column names must match toContentValues, fromCursor and the queries below. When an insert
     * leaves out timestampLastSync it defaults to 0, which getNeedingSync and hasPendingSync treat
     * as never synced.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE trip (vid CHAR, tid CHAR, uuid CHAR, modified LONG, rev INTEGER, timestampDeleted INTEGER, timestampLastSync LONG DEFAULT 0, timestampLastSyncSamples LONG DEFAULT 0, mil DOUBLE, type INTEGER, day INTEGER, month INTEGER, year INTEGER, ref CHAR, ts LONG, te LONG, man BOOLEAN, calculated INTEGER, max_speed INTEGER, json CHAR); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS trip");
    }

    /**
     * Removes every row with the trip's user UUID, whatever its vehicle, and returns the count of
     * deleted rows widened to long.
     */
    public static long deleteByUuid(SQLiteDatabase db, Trip trip) {
        return db.delete("trip",
                "uuid=?",
                new String[]{String.valueOf(trip.getUserTripUUID())});
    }


    /**
     * Returns the number of rows removed, which is 0 when the vehicle has none.
     */
    public static int deleteByVehicleId(SQLiteDatabase db, String vehicleId) {
        return db.delete("trip",
                "vid=?",
                new String[]{String.valueOf(vehicleId)});
    }

    /**
     * Refuses a row without JSON, because fromCursor can only rebuild a Trip from that column. The
     * value -1 matches what SQLiteDatabase.insert returns on failure.
     */
    public static long insert(SQLiteDatabase db, Trip trip) {
        final ContentValues values = toContentValues(trip);
        if (!values.containsKey("json")) {
            return -1;
        }
        return db.insert("trip", null, values);
    }

    /**
     * Rewrites every mapped column of the rows matching both vehicle and UUID and returns how many
     * changed. A result of 0 means no such row, and nothing is inserted in that case.
     */
    public static long update(SQLiteDatabase db, Trip trip) {
        return db.update("trip", toContentValues(trip),
                "vid = ? AND uuid = ?",
                new String[]{String.valueOf(trip.getVehicleId()), String.valueOf(trip.getUserTripUUID())});
    }


    /**
     * Builds the row for both insert and update. The start and end addresses and their timestamps
     * must be present, because the date and time columns read them directly.
     */
    private static ContentValues toContentValues(Trip trip) {
        final ContentValues values = new ContentValues();

        values.put("vid", trip.getVehicleId());
        values.put("tid", trip.getTripId());
        values.put("uuid", trip.getUserTripUUID());

        // A missing modified time falls back to now. The row then counts as changed for the sync
        // queries that compare modified with timestampLastSync.
        if (trip.getModified() != null) {
            values.put("modified", trip.getModified().getMilliseconds());
        } else {
            values.put("modified", System.currentTimeMillis());
        }
        values.put("rev", trip.getRev());
        values.put("timestampDeleted", trip.isDeleted() ? 1 : 0);
        // The value -1 means unknown, so the key is left out. An insert then takes the column
        // default of 0, and an update keeps the stored sync time.
        if (trip.getTimestampSync() != -1L) {
            values.put("timestampLastSync", trip.getTimestampSync());
        }
        values.put("timestampLastSyncSamples", trip.getTimestampSyncSamples());
        // Mileage is stored in meters so that the mil ordering compares one unit across all rows.
        values.put("mil", (trip.getStartAddress() != null ? trip.getStartAddress().getMileage(DistanceValue.Unit.METER) : 0.0));
        values.put("type", trip.getOccasion());

        // date fields of the trip start
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(trip.getStartAddress().getTimestamp().getMilliseconds());
        values.put("day", cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so a trip starting in March is stored with month 2. The
        // date queries below must be called with the same numbering. The calendar uses the
        // device's default time zone.
        values.put("month", cal.get(Calendar.MONTH));
        values.put("year", cal.get(Calendar.YEAR));
        // Stores the text "true" or "false" depending only on whether a refuelings list exists,
        // even an empty one. queryByType matches the literal "true".
        values.put("ref", String.valueOf(trip.getRefuelings() != null));
        values.put("ts", trip.getStartAddress().getTimestamp().getMilliseconds());
        values.put("te", trip.getEndAddress().getTimestamp().getMilliseconds());
        values.put("man", trip.isManual());

        // Manual trips count as calculated, so they appear in every query that filters on
        // calculated.
        values.put("calculated", (trip.isCalculated() || trip.isManual()) ? 1 : 0);
        // Stored in meters per second, and 0.0 when the trip has no maximum speed.
        values.put("max_speed", (trip.getMaxSpeed() != null ? trip.getMaxSpeed().getValue(SpeedValue.Unit.METERS_PER_SECOND) : 0.0));

        // If serialising overflows the stack, json is left out. An insert then stores no row
        // and an update keeps the previous JSON.
        try {
            values.put("json", SerializationModule.DATA_BASE_GSON.toJson(trip, Trip.class));
        } catch (StackOverflowError e) {
            Timber.e(trip.toString());
        }
        return values;
    }

    /**
     * The cursor must include the json, vid, tid, calculated and timestampLastSyncSamples columns,
     * so every query feeding this method selects whole rows.
     */
    private static Trip fromCursor(Cursor cursor) {
        Trip trip = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), Trip.class);

        // ids are set from their columns
        trip.setVehicleId(cursor.getString(cursor.getColumnIndex("vid")));
        trip.setTripId(cursor.getString(cursor.getColumnIndex("tid")));

        // Reading these fields from their columns keeps column-only updates, such as
        // updateSamplesSyncTimestamp, visible in the returned Trip. calculated is true only for
        // the stored value 1.
        trip.setCalculated(cursor.getInt(cursor.getColumnIndex("calculated")) == 1 ? true : false);
        trip.setTimestampSyncSamples(cursor.getLong(cursor.getColumnIndex("timestampLastSyncSamples")));
        return trip;
    }

    /**
     * Returns one vehicle's trips filtered by TripType, ordered by start time ascending with ties
     * broken by higher mileage first. Returns null when nothing matches.
     */
    public static ArrayList queryByType(SQLiteDatabase db, TripType tripType, String vehicleId) {
        String selection = "vid = ?";
        String[] selectionArgs = new String[]{String.valueOf(vehicleId)};
        // ALL_BUT_REFUEL adds no filter here, so trips with refuelings are returned as well.
        if (tripType == null || tripType == TripType.ALL_BUT_REFUEL) {
            // All trips
        } else if (tripType == TripType.REFUEL) {
            selection = "vid = ? AND ref = ?";
            selectionArgs = new String[]{String.valueOf(vehicleId), "true"};
        } else {
            // The type column holds trip.getOccasion(). This match therefore works only when
            // occasions use the same numbering as the TripType ordinal.
            selection = "vid = ? AND type = ?";
            selectionArgs = new String[]{String.valueOf(vehicleId), String.valueOf(tripType.ordinal())};
        }
        Cursor cursor = db.query("trip", null, selection, selectionArgs, null, null,
                "ts,mil desc", null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList<>(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return trips;
    }

    /**
     * Collects the UUID of every row of the vehicle in start-time order. Repeated UUIDs are kept
     * as they come, and the list is empty rather than null when there are none.
     */
    public static LinkedList getUuidsForVehicle(SQLiteDatabase db, String vehicleId) {
        LinkedList distinctUuid = new LinkedList();

        final Cursor cursor = db.query("trip",
                new String[]{"uuid"},
                "vid = ?",
                new String[]{String.valueOf(vehicleId)},
                null,
                null,
                "ts,mil desc",
                null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    distinctUuid.add(cursor.getString(cursor.getColumnIndex("uuid")));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return distinctUuid;
    }

    /**
     * Loads every trip of every vehicle, highest mileage first, including deleted and uncalculated
     * rows. Returns null when the table is empty.
     */
    public static LinkedList getAll(SQLiteDatabase db) {
        final Cursor cursor = db.query("trip",
                null,
                null,
                null,
                null,
                null,
                "mil desc",
                null);
        LinkedList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new LinkedList();
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Returns calculated trips edited at or after their last sync. Example: modified 1000 and last
     * sync 1000 is included because of >=. Uncalculated rows are held back. Unlike most readers,
     * this returns an empty list instead of null.
     */
    public static ArrayList getPendingSync(SQLiteDatabase db) {
        String condition =
                "modified >= timestampLastSync AND calculated = 1";
        final Cursor cursor = db.query("trip", null, condition, null, null, null, null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        if (trips == null) {
            trips = new ArrayList(0);
        }
        return trips;
    }

    /**
     * When several rows share the UUID, the one with the highest mileage is returned.
     */
    public static Trip getByUuid(SQLiteDatabase db, String uuid) {
        if (uuid == null) {
            return null;
        }

        String selection =
                "uuid = ?";

        final Cursor cursor = db.query("trip", null, selection, new String[]{uuid}, null, null, "mil desc", null);
        Trip trip = null;
        try {
            if (cursor.moveToFirst()) {
                trip = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return trip;
    }

    /**
     * Returns the calculated trip with the latest end time. The limit of 1 means only one row is
     * rebuilt from JSON.
     */
    public static Trip getLatestCalculated(SQLiteDatabase db, String vehicleId) {

        String selection =
                "vid = ?"
                        + " AND calculated > 0";

        final Cursor cursor = db.query("trip", null, selection,
                new String[]{String.valueOf(vehicleId)}, null, null, "te desc", "1");
        Trip trip = null;
        try {
            if (cursor.moveToFirst()) {
                trip = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return trip;
    }

    /**
     * A trip qualifies only if its rows in the tripSample table, linked by tuuid, reach a positive
     * dongleSpeed. A trip with no samples gives a NULL maximum, which fails the > 0 test and is
     * skipped.
     */
    public static Trip getLatestWithSpeed(SQLiteDatabase db, String vehicleId) {

        String query = "SELECT t.* FROM trip as t"
                + " WHERE vid = ? AND"
                + " (SELECT MAX(s.dongleSpeed) FROM tripSample as s WHERE s.tuuid = t.uuid" + " ) > 0"
                + " ORDER BY te DESC"
                + " LIMIT 1";

        final Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(vehicleId)});
        Trip trip = null;
        try {
            if (cursor.moveToFirst()) {
                trip = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return trip;
    }

    /**
     * Walks the vehicle's calculated trips from the latest end time backwards and stops at the
     * first sample that carries GPS data. If no trip has one, it returns the sample of the last
     * trip queried, which may lack GPS or be null.
     */
    public static TripSample getLatestSample(SQLiteDatabase db, String vehicleId) {

        TripSample tripSample = null;

        String selection =
                "vid = ?"
                        + " AND calculated > 0";

        final Cursor cursor = db.query("trip", null, selection,
                new String[]{String.valueOf(vehicleId)}, null, null, "te desc", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Trip trip = fromCursor(cursor);
                        // Each step runs a separate query on the sample table, so a run of trips
                        // without GPS costs one query per trip.
                        tripSample = DBTripSample.querySample(db, trip.getUserTripUUID(), true, false, false, null);
                        if (tripSample != null && tripSample.getGps() != null) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return tripSample;
    }

    /**
     * Returns the UUID of the latest-ending calculated trip whose end lies after its start, so
     * zero-length trips are skipped. All matching rows are fetched, but only the first is read.
     */
    public static String getLatestUuid(SQLiteDatabase db, String vehicleId) {
        String selection =
                "vid = ?"
                        + " AND te > ts"
                        + " AND calculated > 0";

        final Cursor cursor = db.query("trip", null, selection,
                new String[]{String.valueOf(vehicleId)}, null, null, "te desc", null);
        String uuid = null;
        try {
            if (cursor.moveToFirst()) {
                uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            }
        } finally {
            cursor.close();
        }
        return uuid;
    }

    /**
     * Unlike getByVehicleYearAndOptionalMonth, this keeps uncalculated and deleted rows. month is
     * zero-based as stored. Results are ordered by mileage descending, and the method returns null
     * when there are none.
     */
    public static ArrayList getByVehicleYearMonth(SQLiteDatabase db,
                                                  String vehicleId, int year, int month) {

        String selection = "vid = ?"
                + " AND year = ?"
                + " AND month = ?";

        final Cursor cursor = db.query("trip", null, selection, new String[]{vehicleId, String.valueOf(year), String.valueOf(month)}, null, null, "mil desc", null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Works like getByVehicleYearMonth but covers a whole year, with the same ordering and the
     * same null result when empty.
     */
    public static ArrayList getByVehicleYear(SQLiteDatabase db, String vehicleId, int year) {
        String selection = "vid = ?"
                + " AND year = ?";

        final Cursor cursor = db.query("trip", null, selection, new String[]{vehicleId, String.valueOf(year)}, null, null, "mil desc", null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Returns the trips starting on the given day, with month zero-based, highest mileage first.
     * Returns null when there are none.
     */
    public static LinkedList getByVehicleDay(SQLiteDatabase db, String vehicleId, int year, int month, int day) {
        String selection = "vid = ?"
                + " AND year = ?"
                + " AND month = ?"
                + " AND day = ?";

        final Cursor cursor = db.query("trip", null, selection, new String[]{String.valueOf(vehicleId), String.valueOf(year), String.valueOf(month), String.valueOf(day)}, null, null, "mil desc", null);
        LinkedList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new LinkedList();
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Returns the trip that ended last before the earliest-ending trip of the given day, or null
     * if there is none.
     */
    public static Trip getPreviousTripOfDay(SQLiteDatabase db, String vehicleId, int year, int month, int day) {

        // Read from the inside out. First comes the smallest te among the vehicle's trips on that
        // day, then that same value again, then the largest te below it, then the rows with that
        // te. Example: the day's trips end at 09:00 and 17:00, and earlier trips end at 18:00 and
        // 20:00 the day before, so the 20:00 trip is returned. If the day has no trips, the chain
        // yields NULL and no row matches.
        String selection = "vid=? AND te = "
                + "(select max(te) from trip where vid=? AND te < "
                + "(select te from trip where vid=? AND te = "
                + "(select min(te) from trip where vid=?"
                + " AND year='" + year + "' AND month='" + month + "' and day='" + day + "'" + ")" + ")" + ")";
        String vehicleArg = String.valueOf(vehicleId);

        // There are four placeholders, one per vid = ?, all bound to the same vehicle. If several
        // trips share the found end time, the highest mileage wins.
        final Cursor cursor = db.query("trip", null, selection, new String[]{vehicleArg, vehicleArg, vehicleArg, vehicleArg}, null, null, "mil desc", null);
        Trip trip = null;
        try {
            if (cursor.moveToFirst()) {
                trip = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        return trip;
    }

    /**
     * Bounds the mileage a trip may have from its neighbours. The lower neighbour is the latest
     * trip ending before the reference starts, and the upper neighbour is the earliest trip
     * starting after the reference ends.
     */
    public static MileageRange getMileageRangeAroundTrip(SQLiteDatabase db, Trip reference) {
        Trip tripBefore = null;

        String query;
        // The reference timestamp is written into the SQL text as a number, while the vehicle
        // stays a bound argument.
        query = String.format("select * from %s where %s order by %s limit 1",
                "trip",
                String.format("%s<%s and %s=?", "te", reference.getStartAddress().getTimestamp().getMilliseconds(), "vid"),
                "te desc");


        final Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(reference.getVehicleId())});
        try {
            if (cursor.moveToFirst()) {
                tripBefore = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        Trip tripAfter = null;

        query = String.format("select * from %s where %s order by %s limit 1",
                "trip",
                String.format("%s>%s and %s=?", "ts", reference.getEndAddress().getTimestamp().getMilliseconds(), "vid"),
                "ts asc");


        final Cursor afterCursor = db.rawQuery(query, new String[]{String.valueOf(reference.getVehicleId())});

        try {
            if (afterCursor.moveToFirst()) {
                tripAfter = fromCursor(afterCursor);
            }
        } finally {
            afterCursor.close();
        }

        // Example: the previous trip ends at 10,000 m and the next starts at 10,500 m, which gives
        // 10,000 to 10,500. Without a next trip, the upper bound is the reference's own end
        // mileage. Without a previous trip, the lower bound is 0.
        if (tripAfter == null && tripBefore == null) {
            return new MileageRange(0, reference.getEndAddress().getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER);
        } else if (tripAfter == null) {
            return new MileageRange(tripBefore.getEndAddress().getMileage(DistanceValue.Unit.METER), reference.getEndAddress().getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER);
        } else if (tripBefore == null) {
            return new MileageRange(0, tripAfter.getStartAddress().getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER);
        } else {
            return new MileageRange(tripBefore.getEndAddress().getMileage(DistanceValue.Unit.METER), tripAfter.getStartAddress().getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER);
        }

    }

    /**
     * Returns the mileage range of the day containing the given timestamp.
     *
     * @return MileageRange, never null
     */
    public static MileageRange getMileageRangeOfDay(SQLiteDatabase db, String vehicleId, long timestamp) {
        // The day is the local calendar day. Midnight is found by zeroing the time fields, and the
        // end is exactly 24 hours later.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(timestamp);

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        long startTimeStamp = cal.getTimeInMillis();
        cal.setTimeInMillis(startTimeStamp + DateUtils.DAY_IN_MILLIS);
        long endTimeStamp = cal.getTimeInMillis();

        // The slots are filled by the four queries below. Slot 0 is the highest-mileage trip
        // starting at or before the day start. Slot 1 is the lowest-mileage trip starting after
        // the day start. Slot 2 is the highest-mileage trip starting before the day end. Slot 3 is
        // the lowest-mileage trip starting at or after the day end.
        Trip[] referenceTrips = new Trip[]{null, null, null, null};

        String[] vehicleArgs = new String[]{String.valueOf(vehicleId)};
        String atAfter = "vid = ?" + " AND ts<=" + startTimeStamp;
        String atBefore = "vid = ?" + " AND ts>=" + endTimeStamp;
        String after = "vid = ?" + " AND ts>" + startTimeStamp;
        String before = "vid = ?" + " AND ts<" + endTimeStamp;

        // On equal mileage, the descending queries pick the later start and the ascending ones
        // pick the earlier start.
        Cursor cursor = db.query("trip", null, atAfter, vehicleArgs, null, null, "mil desc,ts desc", "1");
        try {
            if (cursor.moveToFirst()) {
                referenceTrips[0] = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        cursor = db.query("trip", null, after, vehicleArgs, null, null, "mil asc,ts asc", "1");
        try {
            if (cursor.moveToFirst()) {
                referenceTrips[1] = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        cursor = db.query("trip", null, before, vehicleArgs, null, null, "mil desc,ts desc", "1");
        try {
            if (cursor.moveToFirst()) {
                referenceTrips[2] = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        cursor = db.query("trip", null, atBefore, vehicleArgs, null, null, "mil asc,ts asc", "1");
        try {
            if (cursor.moveToFirst()) {
                referenceTrips[3] = fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        // check availability
        byte mask = 0x00;
        // Each pass shifts left and appends one bit, so slot 0 ends up as 0x08, slot 1 as 0x04,
        // slot 2 as 0x02 and slot 3 as 0x01. Example: only slots 0 and 3 filled gives 0x09.
        for (int i = 0; i < referenceTrips.length; i++) {
            mask = (byte) (mask << 1);
            mask += referenceTrips[i] != null ? 0x01 : 0x00;
        }

        MileageRange mileageRange;
        // Only the listed masks build a range from trips. Every other combination falls to the
        // default of 0 to 0, for example 0x00 when the vehicle has no trips at all.
        switch (mask) {
            case 0x01:
            case 0x05:
            case 0x07:
                // trip AFTER available (but no trip before) => start from zero
                mileageRange = new MileageRange(0,
                        referenceTrips[3].getStartAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            case 0x08:
                // last trip BEFORE available (but no trip after)
                mileageRange = new MileageRange(0,
                        referenceTrips[0].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            case 0x09:
            case 0x0f:
                // trips before and after the day available
                mileageRange = new MileageRange(referenceTrips[0].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        referenceTrips[3].getStartAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            case 0x0e:
                // all available except a trip after the day => set max to end of referenced day
                mileageRange = new MileageRange(referenceTrips[0].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        referenceTrips[2].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            case 0x06:
                // only trips on referenced day
                mileageRange = new MileageRange(0,
                        referenceTrips[2].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            case 0x0a:
                // no trip on referenced day, only trips before it
                mileageRange = new MileageRange(referenceTrips[0].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        referenceTrips[2].getEndAddress().getMileage(DistanceValue.Unit.METER),
                        DistanceValue.Unit.METER);
                break;
            default:
                // no data available
                mileageRange = new MileageRange(0,
                        0,
                        DistanceValue.Unit.METER);
                break;
        }

        return mileageRange;
    }

    /**
     * Emits one DailyMileage per local day, holding the highest end mileage in whole meters among
     * the vehicle's trips that started at or before timeStamp. The query runs again on each
     * subscription. Trips are collected into a LongSparseArray keyed by the midnight of each
     * trip's end. After the scan, entries are emitted in ascending key order, so the oldest day
     * comes first.
     */
    public static Observable<DailyMileage> observeDailyMileage(SQLiteDatabase db, String vehicleId, long timeStamp) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Trip> subscriber = (Subscriber<? super Trip>) o;
                String selection = "ts<=" + timeStamp
                        + " AND vid = ?";

                // Ordering by mileage descending makes the first trip seen for each day the one
                // with the highest end mileage, and the collector relies on that.
                Cursor cursor = db.query("trip", null, selection, new String[]{String.valueOf(vehicleId)}, null, null, "mil desc,ts desc");
                try {
                    // Reading the cursor stops as soon as the subscriber unsubscribes.
                    if (cursor.moveToFirst() && !subscriber.isUnsubscribed()) {
                        do {
                            subscriber.onNext(fromCursor(cursor));
                        } while (cursor.moveToNext() && !subscriber.isUnsubscribed());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    cursor.close();
                    subscriber.onCompleted();
                }
            }
        }).collect(new Func0() {
                @Override
                public Object call() {
                    return new LongSparseArray<Integer>();
                }
            },
                new Action2() {
                    // One Calendar serves every call of this accumulator and has all its time
                    // fields reset before each use. It uses the default time zone, like
                    // getMileageRangeOfDay.
                    private Calendar cal = Calendar.getInstance();

                    @Override
                    public void call(Object o, Object o2) {
                        LongSparseArray<Integer> mileagePerDayStack = (LongSparseArray) o;
                        Trip trip = (Trip) o2;
                        // trips arrive ordered by mileage desc, so the first trip of a day carries its highest mileage
                        cal.setTimeInMillis(trip.getEndAddress().getTimestamp().getMilliseconds());
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        // Example: trips ending on the same day at 12,345.9 m and then 12,100 m
                        // arrive in that order. The first stores 12,345 after the int cast, and
                        // the second is ignored.
                        Integer storedMileage = mileagePerDayStack.get(cal.getTimeInMillis());
                        if (storedMileage == null) {
                            mileagePerDayStack.put(cal.getTimeInMillis(), (int) trip.getEndAddress().getMileage(DistanceValue.Unit.METER));
                        } else if (trip.getEndAddress().getMileage(DistanceValue.Unit.METER) > storedMileage) {
                            throw new RuntimeException("They are sorted, so this should not be the case!");
                        }
                    }
                }).flatMap(new Func1() {
                @Override
                public Object call(Object o) {
                    LongSparseArray<Integer> mileagePerDayStack = (LongSparseArray<Integer>) o;

                    return Observable.create(new Observable.OnSubscribe() {
                        @Override
                        public void call(Object o) {
                            Subscriber<? super DailyMileage> subscriber = (Subscriber<? super DailyMileage>) o;

                            // No entry is sent after unsubscribe, but onCompleted is still called.
                            for (int i = 0; i < mileagePerDayStack.size(); i++) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new DailyMileage(mileagePerDayStack.keyAt(i), mileagePerDayStack.valueAt(i).intValue()));
                                }
                            }
                            subscriber.onCompleted();
                        }
                    });
                }
            });
    }

    /**
     * Gives three results: true when the stored flag is 1, false for any other value, and null
     * when no row has the UUID.
     */
    public static Boolean isCalculated(SQLiteDatabase db, String uuid) {
        final Cursor cursor = db.rawQuery("SELECT calculated FROM trip WHERE uuid = ?", new String[]{String.valueOf(uuid)});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) == 1 ? true : false;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Changes only this column and leaves the JSON as it was. Because fromCursor reads the column
     * back, the new time shows up in loaded trips. Returns the count of updated rows.
     */
    public static long updateSamplesSyncTimestamp(SQLiteDatabase db,
                                                  String uuid, long timestamp) {
        String selection =
                "uuid = ?";
        ContentValues values = new ContentValues();
        values.put("timestampLastSyncSamples", timestamp);
        return db.update("trip", values, selection,
                new String[]{String.valueOf(uuid)});
    }

    /**
     * Returns trips still waiting to be calculated, across all vehicles, or null when there are
     * none.
     */
    public static ArrayList getNotCalculated(SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM trip WHERE calculated = 0", null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Returns rows that were never synced (timestampLastSync still 0) or modified at or after
     * their last sync. This includes uncalculated trips, which getPendingSync leaves out. Returns
     * null when none match.
     */
    public static ArrayList getNeedingSync(SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM trip WHERE " +
                "timestampLastSync <= 0" +
                " OR modified >= timestampLastSync", null);
        ArrayList trips = null;
        try {
            if (cursor.moveToFirst()) {
                trips = new ArrayList(cursor.getCount());
                do {
                    trips.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Uses the same condition as getNeedingSync but stops at the first row, so the answer is just
     * whether any exists.
     */
    public static boolean hasPendingSync(SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM trip" +
                " WHERE timestampLastSync <= 0" +
                " OR modified >= timestampLastSync LIMIT 1", null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * A negative month selects the whole year, while month 0 is the first month because months are
     * stored zero-based. Only calculated, non-deleted rows are returned, ordered by mileage
     * descending, and the list is never null.
     */
    public static ArrayList getByVehicleYearAndOptionalMonth(SQLiteDatabase db, String vehicleId, int year, int month) {
        ArrayList trips = new ArrayList<>();

        String[] selectionArgs;

        if (month >= 0) {
            selectionArgs = new String[]{vehicleId, String.valueOf(year), String.valueOf(month)};
        } else {
            selectionArgs = new String[]{vehicleId, String.valueOf(year)};
        }

        // The chosen selection must match selectionArgs, with three placeholders when a month is
        // given and two without.
        final Cursor cursor = db.query("trip", null, month >= 0 ? WHERE_VEHICLE_YEAR_MONTH : WHERE_VEHICLE_YEAR,
                selectionArgs, null, null, "mil desc", null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    final Trip trip = fromCursor(cursor);
                    trips.add(trip);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /**
     * Returns the highest stored max_speed of the vehicle in meters per second, read back as an
     * int. Returns null when the vehicle has no rows, and a speed of 0 when none of its trips
     * recorded one.
     */
    public static SpeedValue getMaxSpeed(SQLiteDatabase db, String vehicleId) {
        SpeedValue maxSpeed = null;

        String query = "SELECT max_speed FROM trip WHERE vid = ? ORDER BY max_speed"
            + " DESC LIMIT 1";

        final Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(vehicleId)});

        try {
            if (cursor.moveToFirst()) {
                int speed = cursor.getInt(0);
                maxSpeed = new SpeedValue(speed, SpeedValue.Unit.METERS_PER_SECOND);
            }
        } finally {
            cursor.close();
        }

        return maxSpeed;
    }
}
