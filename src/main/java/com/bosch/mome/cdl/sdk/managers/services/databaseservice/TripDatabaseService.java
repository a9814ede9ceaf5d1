/*
 * Front end over four trip tables: trips (DBTrip), their per-point samples (DBTripSample), fuel
 * consumption rows (DBFuelConsumption) and sample blobs (DBTripBLOB), each reached with the base
 * class's database. Most methods forward unchanged. The exceptions are getTrips, which picks a
 * query from which date parts are set; deleteByVehicleId, which clears every trip's samples before
 * deleting the trips; and getCorners and getGpsListForBounds, which work in memory on the loaded
 * GPS point list. Methods returning ScalarSynchronousObservable do their work at call time and
 * wrap the result.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import android.database.Cursor;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBFuelConsumption;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripBLOB;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTripSample;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class TripDatabaseService extends BaseDatabaseService implements Serializable {

    @Inject
    public TripDatabaseService(Database db) {
        super(db);
    }

    public final long insert(Trip trip) {
        return DBTrip.insert(getDatabase(), trip);
    }

    public final LinkedList getAll() {
        return DBTrip.getAll(getDatabase());
    }

    /**
     * A year of 0, a month below 0 or a day of 0 means that part is unset, and month 0 counts as
     * set. A set year with month -1 goes to getByVehicleYear. Year 0 goes to queryByType, whatever
     * the month and day. A set year and month with day 0 goes to getByVehicleYearMonth. With all
     * three set, the call goes to getByVehicleDay.
     */
    public final AbstractList getTrips(String currentVehicleId, TripType tripType, int year, int month, int dayOfMonth) {
        if (year == 0 || month < 0 || dayOfMonth == 0) {
            if (year == 0 || month < 0) {
                if (year != 0) {
                    return DBTrip.getByVehicleYear(getDatabase(), currentVehicleId, year);
                }
                // This is the only branch that uses tripType; the date queries ignore it.
                return DBTrip.queryByType(getDatabase(), tripType, currentVehicleId);
            }

            return DBTrip.getByVehicleYearMonth(getDatabase(), currentVehicleId, year, month);
        }
        return DBTrip.getByVehicleDay(getDatabase(), currentVehicleId, year, month, dayOfMonth);
    }

    /**
     * rootMonth goes through as given, so it must use the same month numbering as the DBTrip
     * helper.
     */
    public final Trip getPreviousTripOfDay(String vehicleId, int year, int rootMonth, int day) {
        return DBTrip.getPreviousTripOfDay(getDatabase(), vehicleId, year, rootMonth, day);
    }

    /**
     * getPendingSync, getNeedingSync and hasPendingSync each call a different DBTrip helper.
     * hasPendingSync only reports a boolean and loads no trips.
     */
    public final ArrayList<Trip> getPendingSync() {
        return DBTrip.getPendingSync(getDatabase());
    }

    public final ArrayList<TripSample> getSamples(long beginTimestamp, String tripUuid) {
        return DBTripSample.getSamples(getDatabase(), beginTimestamp, tripUuid);
    }

    public final Trip getByUuid(String uuid) {
        return DBTrip.getByUuid(getDatabase(), uuid);
    }

    public final Trip getLatestWithSpeed(String vehicleId) {
        return DBTrip.getLatestWithSpeed(getDatabase(), vehicleId);
    }

    public final Trip getLatestCalculated(String vehicleId) {
        return DBTrip.getLatestCalculated(getDatabase(), vehicleId);
    }

    public final SpeedValue getMaxSpeed(String vehicleId) {
        return DBTrip.getMaxSpeed(getDatabase(), vehicleId);
    }

    public final String getLatestUuid(String vehicleId) {
        return DBTrip.getLatestUuid(getDatabase(), vehicleId);
    }

    public final long update(Trip trip) {
        return DBTrip.update(getDatabase(), trip);
    }

    public final long deleteByUuid(Trip trip) {
        return DBTrip.deleteByUuid(getDatabase(), trip);
    }

    public final ScalarSynchronousObservable deleteByVehicleId(String vehicleId) {
        // Samples are found by trip uuid, so the uuids are read and their samples deleted while
        // the trip rows still exist. Deleting the trips first would leave getUuidsForVehicle with
        // nothing to return, and the samples would stay behind.
        LinkedList uuids = DBTrip.getUuidsForVehicle(getDatabase(), vehicleId);
        Iterator iterator = uuids.iterator();

        while (iterator.hasNext()) {
            String uuid = (String) iterator.next();
            DBTripSample.deleteSamples(getDatabase(), uuid);
        }

        // The returned count covers deleted trip rows only, not the samples removed in the loop.
        int result = DBTrip.deleteByVehicleId(getDatabase(), vehicleId);
        return (ScalarSynchronousObservable) Observable.just(Integer.valueOf(result));
    }

    public final LinkedList getAllSamples() {
        return DBTripSample.getAll(getDatabase());
    }

    public final long insertSample(TripSample tripSample, String tripUuid) {
        return DBTripSample.insert(getDatabase(), tripUuid, tripSample);
    }

    public final TripSample getSample(String tripUuid, boolean hasGps, boolean hasObd, boolean gpsFilterEnabled, Bounds bounds) {
        return DBTripSample.getSample(getDatabase(), tripUuid, hasGps, hasObd, gpsFilterEnabled, bounds);
    }

    public final TripSample findSample(String tripUuid, boolean hasGps, boolean hasObd, boolean gpsFilterEnabled, Bounds bounds) {
        return DBTripSample.findSample(getDatabase(), tripUuid, hasGps, hasObd, gpsFilterEnabled, bounds);
    }

    public final double getSampleValue(String tripUuid) {
        return DBTripSample.getSampleValue(getDatabase(), tripUuid);
    }

    public final long getSampleCount(String tripUuid) {
        return DBTripSample.getSampleCount(getDatabase(), tripUuid);
    }

    public final long getSampleTime(String tripUuid) {
        return DBTripSample.getSampleTime(getDatabase(), tripUuid);
    }

    public final void deleteSamples(String tripUuid) {
        DBTripSample.deleteSamples(getDatabase(), tripUuid);
    }

    public final Boolean isCalculated(String vehicleId) {
        return DBTrip.isCalculated(getDatabase(), vehicleId);
    }

    public final ArrayList getSamplesOf(String vehicleId, boolean calculated) {
        return DBTripSample.getSamplesOf(getDatabase(), vehicleId, calculated);
    }

    public final ArrayList getSamplesInBounds(String tripUuid, Bounds bounds) {
        return DBTripSample.getSamplesInBounds(getDatabase(), tripUuid, bounds);
    }

    public final ArrayList<TripSample> getSampleList(String tripUuid) {
        return DBTripSample.getSampleList(getDatabase(), tripUuid);
    }

    /**
     * The raw Android Cursor belongs to the caller, who has to close it.
     */
    public final Cursor getSampleCursor(String tripUuid, Bounds bounds) {
        return DBTripSample.getSampleCursor(getDatabase(), tripUuid, bounds);
    }

    public final List<Gps> getGpsPoints(String tripUuid) {
        // This passes the same arguments, false and null, as getGpsListForBounds, so both work on
        // the same point list.
        return DBTripSample.getGpsPoints(getDatabase(), tripUuid, false, null);
    }

    /**
     * Unlike getGpsPoints, this passes the caller's withDongleSpeeds flag into the point query
     * before reducing the points to corners.
     */
    public final List<Gps> getCornersOfTrip(String tripUuid, boolean withDongleSpeeds) {
        return getCorners(DBTripSample.getGpsPoints(getDatabase(), tripUuid, withDongleSpeeds, null));
    }

    /**
     * The southern-, northern-, western- and easternmost points, in that order; empty when there
     * is no point.
     */
    public static List<Gps> getCorners(List<Gps> points) {
        List<Gps> corners = new ArrayList<>(4);
        if (points.isEmpty()) {
            return corners;
        }
        // All four extremes start at the first point, so a one-point list returns that point four
        // times. Because the comparisons are strict, a tie keeps the earlier point. For example,
        // points (lat 1, lon 5), (lat 3, lon 2) and (lat 1, lon 9) give south (1,5), north (3,2),
        // west (3,2) and east (1,9).
        Gps south = points.get(0), north = south, west = south, east = south;
        for (Gps gps : points) {
            if (gps.getLatitude() < south.getLatitude()) south = gps;
            if (gps.getLatitude() > north.getLatitude()) north = gps;
            if (gps.getLongitude() < west.getLongitude()) west = gps;
            if (gps.getLongitude() > east.getLongitude()) east = gps;
        }
        corners.add(south);
        corners.add(north);
        corners.add(west);
        corners.add(east);
        return corners;
    }

    /**
     * The trip's points inside the bounds, split into runs of consecutive points: the route leaving
     * the bounds ends a run.
     */
    public final List<List<Gps>> getGpsListForBounds(String tripUuid, Bounds bounds) {
        List<List<Gps>> runs = new ArrayList<>();
        List<Gps> run = null;
        // Each point is tested against the bounds with all four edges inclusive. Null bounds
        // accept every point, which yields one run. For points in, in, out, in the result is
        // [[p1,p2],[p4]]. An empty point list gives an empty result.
        for (Gps gps : DBTripSample.getGpsPoints(getDatabase(), tripUuid, false, null)) {
            if (bounds == null || (gps.getLatitude() >= bounds.getSouth() && gps.getLatitude() <= bounds.getNorth()
                    && gps.getLongitude() >= bounds.getWest() && gps.getLongitude() <= bounds.getEast())) {
                if (run == null) {
                    run = new ArrayList<>();
                    runs.add(run);
                }
                run.add(gps);
            } else {
                // Clearing the run here makes the next inside point open a new list instead of
                // joining the old run across the gap.
                run = null;
            }
        }
        return runs;
    }

    public final long getGpsCountWithDongleSpeed(String tripUuid) {
        return DBTripSample.getGpsCount(getDatabase(), tripUuid, true);
    }

    public final Gps getNextOrBefore(String tripUuid, boolean onlyWithDongleSpeeds, boolean next, long timestamp) {
        return DBTripSample.getNextOrBefore(getDatabase(), tripUuid, onlyWithDongleSpeeds, next, timestamp);
    }

    public final int getSampleRowCount(String tripUuid) {
        return DBTripSample.getSampleRowCount(getDatabase(), tripUuid);
    }

    public final double getSampleAverage(String tripUuid) {
        return DBTripSample.getSampleAverage(getDatabase(), tripUuid);
    }

    public final long updateSamplesSyncTimestamp(String vehicleId, long timestamp) {
        return DBTrip.updateSamplesSyncTimestamp(getDatabase(), vehicleId, timestamp);
    }

    public final ArrayList<Trip> getNotCalculated() {
        return DBTrip.getNotCalculated(getDatabase());
    }

    public final void insertFuelConsumption(Trip trip) {
        // The trip's end address and its timestamp must be non-null, because the stored time is
        // the end timestamp in milliseconds. This helper takes the database as its last argument,
        // not its first.
        DBFuelConsumption.insert(trip.getAverageFuelConsumption(), trip.getEndAddress().getTimestamp().getMilliseconds(), trip.getVehicleId(), trip.getUserTripUUID(), getDatabase());
    }

    public final ScalarSynchronousObservable hasFuelConsumption(String tripUuid) {
        // The lookup runs at call time. The Observable only carries whether a latest consumption
        // row exists for the trip.
        boolean result = DBFuelConsumption.getLatestConsumptionForTrip(tripUuid, getDatabase()) != null;
        return (ScalarSynchronousObservable) Observable.just(Boolean.valueOf(result));
    }

    public final boolean hasFuelConsumptionForVehicle(String vehicleId) {
        return DBFuelConsumption.existsForVehicle(vehicleId, getDatabase());
    }

    public final ArrayList<Trip> getNeedingSync() {
        return DBTrip.getNeedingSync(getDatabase());
    }

    public final boolean hasPendingSync() {
        return DBTrip.hasPendingSync(getDatabase());
    }

    public final Gps getGps(String vehicleId, boolean hasGps, boolean gpsFilterEnabled, long timestamp) {
        return DBTripSample.getGps(getDatabase(), vehicleId, hasGps, gpsFilterEnabled, timestamp);
    }

    /**
     * Insert and update are separate calls and this class does not choose between them.
     * hasSamplesBlob reports whether a blob row exists for the uuid.
     */
    public final long insertSamplesBlob(String tripUuid, byte[] samplesBlob) {
        return DBTripBLOB.insert(getDatabase(), tripUuid, samplesBlob);
    }

    public final long updateSamplesBlob(String tripUuid, byte[] samplesBlob) {
        return DBTripBLOB.update(getDatabase(), tripUuid, samplesBlob);
    }

    public final boolean hasSamplesBlob(String tripUuid) {
        return DBTripBLOB.exists(getDatabase(), tripUuid);
    }

    public final byte[] getSamplesBlob(String tripUuid) {
        return DBTripBLOB.getSamples(getDatabase(), tripUuid);
    }

    public final ArrayList<Trip> getByVehicleYearAndOptionalMonth(String vehicleUUID, int year, int optionalMonth) {
        return DBTrip.getByVehicleYearAndOptionalMonth(getDatabase(), vehicleUUID, year, optionalMonth);
    }
}
