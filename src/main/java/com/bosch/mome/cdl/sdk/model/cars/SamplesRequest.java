/*
 * Wraps a list of trip samples in a single exposed field for JSON.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SamplesRequest {

    @Expose
    private List<TripSample> samples;

    public SamplesRequest(List<TripSample> samples) {
        this.samples = samples;
    }
}
