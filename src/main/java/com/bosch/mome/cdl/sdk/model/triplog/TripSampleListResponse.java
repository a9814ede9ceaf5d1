/*
 * Wraps a list of trip samples; the field is marked for serialization only, so getSamples returns
 * whatever was assigned.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.google.gson.annotations.Expose;

import java.util.List;

public class TripSampleListResponse {
    @Expose(deserialize = false)
    List<TripSample> samples;

    public List<TripSample> getSamples() {
        return samples;
    }
}
