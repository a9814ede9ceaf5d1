/*
 * Gson payload with a trip id, a sample number and one UUID string for each of two segments. It is
 * a plain bean: callers fill it through the setters, and Gson reads the @Expose fields.
 */
package com.bosch.mome.cdl.sdk.model.request;

import com.google.gson.annotations.Expose;

public class SplitTripsRequest {

    @Expose
    private long tripId;

    /**
     * As a primitive long this defaults to 0 when never set, and Gson sends that 0 instead of
     * leaving the key out.
     */
    @Expose
    private long lastSampleNumber;

    /**
     * Unlike the primitive fields above, String fields left null are omitted by Gson's default
     * settings.
     */
    @Expose
    private String firstSegmentuserTripUuid;

    @Expose
    private String secondSegmentuserTripUuid;

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public long getLastSampleNumber() {
        return lastSampleNumber;
    }

    public void setLastSampleNumber(long lastSampleNumber) {
        this.lastSampleNumber = lastSampleNumber;
    }

    public String getFirstSegmentuserTripUuid() {
        return firstSegmentuserTripUuid;
    }

    public void setFirstSegmentuserTripUuid(String firstSegmentuserTripUuid) {
        this.firstSegmentuserTripUuid = firstSegmentuserTripUuid;
    }

    public String getSecondSegmentuserTripUuid() {
        return secondSegmentuserTripUuid;
    }

    public void setSecondSegmentuserTripUuid(String secondSegmentuserTripUuid) {
        this.secondSegmentuserTripUuid = secondSegmentuserTripUuid;
    }
}
