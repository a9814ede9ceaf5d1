package com.bosch.mome.cdl.sdk.api.maps;

import android.content.res.AssetManager;
import android.database.Cursor;

import com.bosch.mome.cdl.sdk.managers.maps.MapManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager$1;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager$2;
import com.bosch.mome.cdl.sdk.model.flatc.FlatGps;
import com.bosch.mome.cdl.sdk.model.flatc.FlatGpsList;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.tools.MapLog;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Public map API. Every call delegates to the injected MapManager: its database, its garage
 * provider or its address provider.
 */
public class MapProvider {
    private final MapManager manager;

    /**
     * @param mapManager the concrete map manager that will handle all calls.
     */
    @Inject
    public MapProvider(MapManager mapManager) {
        this.manager = mapManager;
    }

    /**
     * Gets a map position that can be used to show the map and register for updates of the current vehicle position for the active vehicle.
     *
     * @return The Location a rx observable which can be used to register for activities.
     */
    public Observable<LatLng> getVehiclePosition() {
        // Follows the garage vehicle stream, so a new position can be emitted whenever the active
        // vehicle changes. getCarPosition builds the identical chain.
        return manager.garageProvider.getGarageVehicle().filter(MapManager$$Lambda$1.getInstance()).flatMap(MapManager$$Lambda$2.create(manager));
    }

    /**
     * Gets all known currentGpsStream points (reading from local resource).
     *
     * @param assets   the asset manager (i.e. context.getAssets()).
     * @param filename the name of the currentGpsStream points resource (i.e. gps.json).
     * @return an rx observable which can be used to check if the fetching is done.
     */
    public Observable<ArrayList<TripSample>> getGpsPointsFromAssets(AssetManager assets, String filename, String uuid) {
        return Observable.create(new MapManager$1(manager, assets, filename, uuid));
    }

    /**
     * Gets a map position that can be used to show the map and register for updates of the current vehicle position for the active vehicle.
     *
     * @return The Location a rx observable which can be used to register for activities.
     */
    public Observable<LatLng> getCarPosition() {
        return manager.garageProvider.getGarageVehicle().filter(MapManager$$Lambda$1.getInstance()).flatMap(MapManager$$Lambda$2.create(manager));
    }

    /**
     * Gets a road trip that can be used to show the map.
     *
     * @return The Road a rx observable which can be used to register for activities.
     */
    public Observable<List<TripSample>> getRoadTrip(String fileSrc) {
        return Observable.create(new MapManager$2(manager));
    }

    /**
     * Gets the address (static) for the given location.
     *
     * @param loc Location (lat/lng) to obtain the address for.
     * @return address (street and cityName) as array.
     */
    public Observable<String[]> getAddress(LatLng loc) {
        return manager.webService.getAddress(loc);
    }

    /**
     * Gets the corners of the given trip.
     *
     * @param uuid              Unique id for trip, to get corners for.
     * @param withDongleSpeeds  boolean, to check if need only dongle speeds
     * @return the corner points of the trip
     */
    public List<Gps> getCornersOfTrip(String uuid, boolean withDongleSpeeds) {
        return manager.tripDatabaseService.getCornersOfTrip(uuid, withDongleSpeeds);
    }

    /**
     * Gets lists of GPS coordinates for a trip, contained or intersecting the input bounds
     *
     * @param uuid      Unique id for trip.
     * @param mapBounds the bounds to search in
     * @return lists of GPS coordinates within the bounds
     */
    public List<List<Gps>> getGpsListForBounds(String uuid, Bounds mapBounds) {
        return manager.tripDatabaseService.getGpsListForBounds(uuid, mapBounds);
    }

    /**
     * Get all gps points from the trip with the UUID specified
     * @param uuid trip uuid for search of gps points
     * @return list with all points
     */
    public List<Gps> getGpsPoints(String uuid) {
        return manager.tripDatabaseService.getGpsPoints(uuid);
    }

    /**
     * Gets a cursor with the samples of a trip, contained or intersecting the input bounds
     *
     * @param uuid      Unique id for trip.
     * @param mapBounds the bounds to search in
     * @return database cursor with the samples within the bounds
     */
    public Cursor getCursorWithSamplesForBounds(String uuid, Bounds mapBounds) {
        return manager.tripDatabaseService.getSampleCursor(uuid, mapBounds);
    }

    /**
     * Gets the GPS points count for a specific trip.
     *
     * @param uuid The trip identifier.
     * @return The Gps points count for a specific trip.
     */
    public Observable<Integer> getGpsListCountForTrip(String uuid) {
        // Observable.just takes an already computed value, so the count query runs when this
        // method is called, on the caller's thread, not on subscription.
        return Observable.just(manager.tripDatabaseService.getSampleRowCount(uuid));
    }

    /**
     * Gets the average speed of a trip based on GPS samples.
     *
     * @param uuid The trip identifier.
     * @return The average speed.
     */
    public Observable<Double> getAverageSpeedFromGps(String uuid) {
        // As with the count, the average is queried at call time, and every subscriber receives
        // that same value.
        return Observable.just(manager.tripDatabaseService.getSampleAverage(uuid));
    }

    /**
     * Gets the number of GPS samples of the given trip (having dongle speed).
     *
     * @return The number of GPS samples of the given trip (having dongle speed).
     */
    public long getGpsCountWithDongleSpeed(String tripUUID) {
        return manager.tripDatabaseService.getGpsCountWithDongleSpeed(tripUUID);
    }

    /**
     * Gets the number of GPS samples of the given trip.
     *
     * @return the number of GPS samples of the given trip.
     */
    public long getGpsCount(String tripUUID) {
        return manager.tripDatabaseService.getSampleCount(tripUUID);
    }

    /**
     * Returns only the GPS part of the first sample that matches the trip, the three filters and
     * the bounds. Returns null when nothing matches.
     */
    public Gps getFirstTripSample(String tripUUID, boolean onlyGPS, boolean onlyWithDongleSpeeds, boolean onlyWithFlowSpeeds, Bounds mapBounds) {
        TripSample sample = manager.tripDatabaseService.getSample(tripUUID,onlyGPS,onlyWithDongleSpeeds,onlyWithFlowSpeeds,mapBounds);
        if (sample != null) {
            return sample.getGps();
        }
        return null;
    }

    /**
     * Same filters as getFirstTripSample but takes the last matching sample. Returns null when
     * nothing matches.
     */
    public Gps getLastTripSample(String tripUUID, boolean onlyGPS, boolean onlyWithDongleSpeeds, boolean onlyWithFlowSpeeds, Bounds mapBounds) {
        TripSample sample = manager.tripDatabaseService.findSample(tripUUID,onlyGPS,onlyWithDongleSpeeds,onlyWithFlowSpeeds,mapBounds);
        if (sample != null) {
            return sample.getGps();
        }
        return null;
    }

    public Gps getNextOrBefore(String tripUUID, boolean onlyWithDongleSpeeds, boolean next, long elapsed) {
        return manager.tripDatabaseService.getNextOrBefore(tripUUID,onlyWithDongleSpeeds,next,elapsed);
    }

    public Gps getGpsFromCursor(Cursor cursor){
        return MapManager.fromCursor(cursor);
    }

    public boolean existsBLOB(String tripId){
        return manager.tripDatabaseService.hasSamplesBlob(tripId);
    }

    /**
     * Returns null when the trip has no stored blob. ByteBuffer.wrap shares the array without
     * copying, and FlatBuffers reads fields lazily from it, so the returned list stays backed by
     * those bytes.
     */
    public FlatGpsList getFlatGpsList(String tripId){
        MapLog.log("FlatBuf", "start get from db");
        byte[] bytes = manager.tripDatabaseService.getSamplesBlob(tripId);
        MapLog.log("FlatBuf", "end get db bytes: " + (bytes != null ? (Object) bytes.length : "null"));
        return bytes != null ? FlatGpsList.getRootAsFlatGpsList(ByteBuffer.wrap(bytes)) : null;
    }

    /**
     * Stores the GPS points of the trip as a FlatBuffers blob in the database.
     *
     * @param tripId the trip identifier
     */
    public void convertGpsSamplesToBLOB(String tripId){
        MapLog.log("FlatBuf", "start convertGpsSamplesToBLOB");
        List<Gps> points = manager.tripDatabaseService.getGpsPoints(tripId);
        MapLog.log("FlatBuf", "points of trip: " + (points != null ? (Object) points.size() : "null"));
        if (points != null) {
            // The builder starts at size 0 and grows its buffer as entries are added.
            FlatBufferBuilder builder = new FlatBufferBuilder(0);
            // Each point table is finished first and only its offset kept. FlatBuffers cannot
            // start the list table while a child object is still being built.
            int[] offsets = new int[points.size()];
            for (int i = 0; i < points.size(); i++) {
                Gps gps = points.get(i);
                // Coordinates and speed are narrowed to float, which keeps about 7 significant
                // digits. For example, a latitude of 48.12345678 is stored as roughly 48.123455.
                offsets[i] = FlatGps.createFlatGps(builder, gps.getTimestamp().getMilliseconds(), (float) gps.getLatitude(),
                        (float) gps.getLongitude(), (float) gps.getSpeed(), (float) gps.getSpeed());
            }
            // The vector must exist before startFlatGpsList, because no other object may be
            // created while a table is open.
            int gpsesVector = FlatGpsList.createGpsesVector(builder, offsets);
            FlatGpsList.startFlatGpsList(builder);
            FlatGpsList.addGpses(builder, gpsesVector);
            int root = FlatGpsList.endFlatGpsList(builder);
            // finish the buffer with the root offset
            builder.finish(root);
            MapLog.log("FlatBuf", "start insert/update db");
            // copy the used part of the buffer
            byte[] bytes = builder.sizedByteArray();
            // A trip keeps one blob: an existing row is updated rather than a second one inserted.
            if (manager.tripDatabaseService.hasSamplesBlob(tripId)) {
                manager.tripDatabaseService.updateSamplesBlob(tripId, bytes);
            } else {
                manager.tripDatabaseService.insertSamplesBlob(tripId, bytes);
            }
            MapLog.log("FlatBuf", "end insert/update db");
        }
        MapLog.log("FlatBuf", "end convertGpsSamplesToBLOB");
    }
}
