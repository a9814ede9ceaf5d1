/*
 * Read access to stored Gps samples: all points, points inside Bounds grouped as lists of lists,
 * and point counts. It also finds a trip's first, last or neighbouring sample under filter flags
 * and returns corner points. A Cursor-based route works together with getGpsFromCursor, which
 * turns each row into a Gps.
 */
package com.bosch.mome.cdl.sdk.api;

import android.content.Context;
import android.database.Cursor;

import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;

import java.util.List;

public interface ITile {

    List<Gps> getPoints();

    List<List<Gps>> getPointsIn(Bounds bounds);

    long getPointsCount();

    long getPointsWithDongleSpeedCount();

    Gps getFirstTripSample(String tripId, boolean onlyValidPositions, boolean positionsFirst, boolean dongleSpeedOnly, Bounds bounds);

    Gps getLastTripSample(String tripId, boolean onlyValidPositions, boolean positionsFirst, boolean dongleSpeedOnly, Bounds bounds);

    Gps getNextOrBefore(String tripId, boolean next, boolean onlyDongleSpeed, long newTimestamp);

    List<Gps> getCorners(boolean onlyDongleSpeed);

    Cursor getCursorWithPoints(Bounds here);

    Gps getGpsFromCursor(Cursor data);

    Context getContext();
}
