/*
 * Gson response model pairing a lastAccess long with a list of TripSample. The accessors are named
 * getTimestamp and getTrips but read and write those two fields.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SamplesResponse {

    @Expose
    private long lastAccess;
    @Expose
    private List<TripSample> samples;

    public long getTimestamp() {
        return lastAccess;
    }

    public void setTimestamp(long timestamp) {
        this.lastAccess = timestamp;
    }

    /**
     * Returns the list as held, which is null if the JSON had no samples key.
     */
    public List<TripSample> getTrips() {
        return samples;
    }

    public void setTrips(List<TripSample> tripSamples) {
        this.samples = tripSamples;
    }
}
