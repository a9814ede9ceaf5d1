/*
 * Records fuel consumption samples per vehicle and trip in the SQLite table fuelConsumption and
 * derives figures from them. Rows have no key, so each insert appends another sample.
 * getAverageConsumption loads each sampled trip through DBTrip and weights that trip's value by
 * its distance. The remaining queries return the newest sample for a trip or the newest positive
 * one for a vehicle, or check whether any sample exists.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelConsumptionData;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.concurrent.TimeUnit;

public class DBFuelConsumption {

    /**
     * No primary key or unique constraint, so repeated samples for the same trip and timestamp are
     * all kept.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fuelConsumption (" +
                FuelConsumption.VEHICLE_ID + " CHAR, " +
                FuelConsumption.TRIP_UUID + " CHAR, " +
                FuelConsumption.TIMESTAMP + " LONG, " +
                FuelConsumption.VALUE + " DOUBLE);");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS fuelConsumption");
    }

    /**
     * Copies timestamp and value from the data object; returns the new row id, or -1 if SQLite
     * rejects the insert.
     */
    public static long insert(FuelConsumptionData fuelConsumptionData, String vehicleId, String tripUuid, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FuelConsumption.VEHICLE_ID, vehicleId);
        contentValues.put(FuelConsumption.TRIP_UUID, tripUuid);
        contentValues.put(FuelConsumption.TIMESTAMP, fuelConsumptionData.getTimestamp());
        contentValues.put(FuelConsumption.VALUE, fuelConsumptionData.getValue());

        return db.insert("fuelConsumption", null, contentValues);
    }

    /**
     * Same row as the other overload, built from plain values; getAverageConsumption compares
     * timestamps in seconds.
     */
    public static long insert(double fuelConsumption, long timestamp, String vehicleId, String tripUuid, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FuelConsumption.VEHICLE_ID, vehicleId);
        contentValues.put(FuelConsumption.TRIP_UUID, tripUuid);
        contentValues.put(FuelConsumption.TIMESTAMP, timestamp);
        contentValues.put(FuelConsumption.VALUE, fuelConsumption);

        return db.insert("fuelConsumption", null, contentValues);
    }

    public static int deleteByVehicleId(String vehicleId, SQLiteDatabase db) {
        return db.delete("fuelConsumption", FuelConsumption.VEHICLE_ID + " = ?", new String[]{String.valueOf(vehicleId)});
    }

    /**
     * LIMIT 1 because only the existence of a sample matters.
     */
    public static boolean existsForVehicle(String vid, SQLiteDatabase db) {
        String selection = FuelConsumption.VEHICLE_ID + "= ?";

        Cursor cursor = db.query("fuelConsumption", null, selection, new String[]{vid}, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Distance-weighted average over the last 30 days, using only positive samples of this
     * vehicle, one per trip. Example: trip A 10 km at 6.0 and trip B 30 km at 8.0 give (6.0*10 +
     * 8.0*30) / 40 = 7.5. Trips that DBTrip cannot find are skipped, and with no usable trip the
     * result is 0.
     */
    public static double getAverageConsumption(String vid, SQLiteDatabase db) {
        double average = 0;
        double sumDistance = 0;

        // GROUP BY trip with no aggregate makes SQLite return one row per trip, taking the
        // consumption from one of that trip's rows rather than averaging them.
        String query = "select " + FuelConsumption.VALUE + ", " + FuelConsumption.TRIP_UUID + " from " +
                "fuelConsumption where " +
                " " + FuelConsumption.VEHICLE_ID + " = ? AND " + FuelConsumption.VALUE + " > ? AND " +
                FuelConsumption.TIMESTAMP + " > ? " +
                "GROUP BY " + FuelConsumption.TRIP_UUID;

        // The cut-off is the current time minus 30 days, both in seconds, so only timestamps
        // stored in seconds fall into the intended window.
        Cursor cursor = db.rawQuery(query, new String[]{
                vid,
                "0",
                Long.toString(System.currentTimeMillis() / 1000 - TimeUnit.DAYS.toSeconds(30))});
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 is trip_id; one trip lookup runs per grouped row.
                    Trip trip = DBTrip.getByUuid(db, cursor.getString(1));
                    if (trip != null) {
                        sumDistance += trip.getDistance().getValue(DistanceValue.Unit.KILOMETER);

                        //get average
                        average += cursor.getDouble(0) * trip.getDistance().getValue(DistanceValue.Unit.KILOMETER);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        //calculate average per trip dependent on the distance
        if (sumDistance > 0) {
            // Only reached with a positive total distance, so there is no division by zero;
            // otherwise the weighted sum, still 0, is returned.
            average = average / sumDistance;
        }

        return average;
    }

    /**
     * Newest sample for the trip by timestamp, without a > 0 filter, so a 0 or negative value can
     * come back; null when the trip has no sample.
     */
    public static Double getLatestConsumptionForTrip(String tripUuid, SQLiteDatabase db) {
        Double latestConsumption = null;

        String query = "select " + FuelConsumption.VALUE + " from " +
                "fuelConsumption where " +
                " " + FuelConsumption.TRIP_UUID + "=? " +
                "ORDER BY " + FuelConsumption.TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{tripUuid});
        try {
            if (cursor.moveToFirst()) {
                latestConsumption = cursor.getDouble(0);
            }
        } finally {
            cursor.close();
        }

        return latestConsumption;
    }

    /**
     * Newest positive sample for the vehicle across all its trips, or null when none exists.
     */
    public static Double getLatestConsumptionForVehicle(String vid, SQLiteDatabase db) {
        Double latestConsumption = null;

        String query = "select " + FuelConsumption.VALUE + " from " +
                "fuelConsumption where " +
                " " + FuelConsumption.VEHICLE_ID + " = ? AND " + FuelConsumption.VALUE + " > ? " +
                "ORDER BY " + FuelConsumption.TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{vid, "0"});
        try {
            if (cursor.moveToFirst()) {
                latestConsumption = cursor.getDouble(0);
            }
        } finally {
            cursor.close();
        }

        return latestConsumption;
    }

    /**
     * Column names for the queries above; an enum with no values serving only as a constant
     * holder.
     */
    private enum FuelConsumption {
        ;

        static final String VEHICLE_ID = "vid";
        static final String TRIP_UUID = "trip_id";
        static final String TIMESTAMP = "timestamp";
        static final String VALUE = "consumption";
    }

}
