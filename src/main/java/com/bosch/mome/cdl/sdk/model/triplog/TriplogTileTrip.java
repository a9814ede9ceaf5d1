package com.bosch.mome.cdl.sdk.model.triplog;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

/**
 * This class is used in the triplog UX to represent a trip.
 */
public class TriplogTileTrip extends TriplogTile {

    Trip trip;
    /**
     * Set separately from trip; this is the value that the day and month getMileage() methods sum.
     */
    int mileage = 0;

    public TriplogTileTrip(TriplogTile parent) {
        super(parent);
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void forceClose() {
        // irrelevant here, leaf
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }
}
