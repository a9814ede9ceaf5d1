/*
 * Draws speed-coloured map tiles for one trip whose points are held in memory. The constructor
 * converts every stored FlatGps into a Gps once. The tile generator it creates is given this
 * object as its ITile, so each getTile call reads the points back through the methods below. Those
 * methods answer from the same list, ignoring trip ids and most filter arguments.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.bosch.mome.cdl.sdk.api.ITile;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.TripDatabaseService;
import com.bosch.mome.cdl.sdk.model.flatc.FlatGps;
import com.bosch.mome.cdl.sdk.model.flatc.FlatGpsList;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves map tiles with a trip's route coloured by speed, drawn by GoogleTileGenerator from the
 * trip's stored GPS points (the FlatGpsList blob) instead of the sample table.
 */
public class ColoredRouteTileProvider implements TileProvider, ITile {
    private final Context context;
    /**
     * Filled once in the constructor, in the stored order. getPoints and getPointsIn hand out this
     * same list, so changes a caller makes to it show up in later tiles.
     */
    private final List<Gps> points;
    private final GoogleTileGenerator tileGenerator;

    public ColoredRouteTileProvider(Context context, FlatGpsList gpsList, Bitmap startImage, Bitmap endImage, double avg) {
        this.context = context;
        this.points = new ArrayList<>(gpsList.gpsesLength());
        for (int i = 0; i < gpsList.gpsesLength(); i++) {
            final FlatGps flatGps = gpsList.gpses(i);
            final Gps gps = new Gps(flatGps.latitude(), flatGps.longitude(), flatGps.speed());
            // The timestamp is set apart from the constructor arguments; getNextOrBefore compares
            // against it.
            gps.setTimestamp(flatGps.timestamp());
            points.add(gps);
        }
        // Passing this makes the generator ask this provider for the points it draws.
        this.tileGenerator = new GoogleTileGenerator(this, null, startImage, endImage, avg);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        final Bitmap image = tileGenerator.renderTile(new GoogleMapInfo(x, y, zoom));
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return new Tile(BaseTileGenerator.TILE_DIM, BaseTileGenerator.TILE_DIM, stream.toByteArray());
    }

    @Override
    public List<Gps> getPoints() {
        return points;
    }

    /**
     * The whole route as one line; the parts outside the tile fall off its edges.
     */
    @Override
    public List<List<Gps>> getPointsIn(Bounds bounds) {
        return Collections.singletonList(points);
    }

    @Override
    public long getPointsCount() {
        return points.size();
    }

    @Override
    public long getPointsWithDongleSpeedCount() {
        long count = 0;
        for (Gps gps : points) {
            // Only a strictly positive speed counts, so points stored with 0 or a negative speed
            // are left out. With speeds 0, 12, 0, 30 and 7 the count is 3.
            if (gps.getSpeed() > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Gps getFirstTripSample(String tripId, boolean onlyValidPositions, boolean positionsFirst, boolean dongleSpeedOnly, Bounds bounds) {
        // The result depends only on the list: its first point, or null when the trip has no
        // points.
        return points.isEmpty() ? null : points.get(0);
    }

    @Override
    public Gps getLastTripSample(String tripId, boolean onlyValidPositions, boolean positionsFirst, boolean dongleSpeedOnly, Bounds bounds) {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /**
     * The first point after newTimestamp (next) or the last one before it.
     */
    @Override
    public Gps getNextOrBefore(String tripId, boolean next, boolean onlyDongleSpeed, long newTimestamp) {
        // Holds the latest match so far for the backward search; the trip id and speed flag play
        // no part.
        Gps found = null;
        for (Gps gps : points) {
            final long time = gps.getTimestamp().getMilliseconds();
            // Points equal to newTimestamp never match in either direction. With timestamps 1000,
            // 2000 and 3000 and newTimestamp 2000, next returns the 3000 point at once. The
            // backward search keeps overwriting found and ends with the 1000 point. Both give null
            // when nothing lies on that side.
            if (next && time > newTimestamp) {
                return gps;
            }
            if (!next && time < newTimestamp) {
                found = gps;
            }
        }
        return found;
    }

    /**
     * The southern-, northern-, western- and easternmost points.
     */
    @Override
    public List<Gps> getCorners(boolean onlyDongleSpeed) {
        return TripDatabaseService.getCorners(points);
    }

    /**
     * The points are held in memory, not in a table, so there is no cursor over them.
     */
    @Override
    public Cursor getCursorWithPoints(Bounds here) {
        return null;
    }

    @Override
    public Gps getGpsFromCursor(Cursor data) {
        return MapManager.fromCursor(data);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
