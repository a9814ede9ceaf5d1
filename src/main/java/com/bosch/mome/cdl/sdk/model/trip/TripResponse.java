/*
 * Holds the trip list in a single field; the list stays null when it is not set or is absent from
 * parsed data.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * The user's trips as the backend returns them, deleted ones included.
 */
public class TripResponse {
    @Expose
    private List<Trip> trips;

    public List<Trip> getTrips() {
        return trips;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }
}
