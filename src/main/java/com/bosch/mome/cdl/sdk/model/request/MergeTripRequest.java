/*
 * Holds two trip ids as a Gson payload. The JSON keys follow the field names exactly, fristTripId
 * included, so renaming a field changes the serialized key.
 */
package com.bosch.mome.cdl.sdk.model.request;

import com.google.gson.annotations.Expose;

public class MergeTripRequest {

    @Expose
    private long fristTripId;

    @Expose
    private long secondTripId;

    public long getFristTripId() {
        return fristTripId;
    }

    public void setFristTripId(long fristTripId) {
        this.fristTripId = fristTripId;
    }

    public long getSecondTripId() {
        return secondTripId;
    }

    public void setSecondTripId(long secondTripId) {
        this.secondTripId = secondTripId;
    }
}
