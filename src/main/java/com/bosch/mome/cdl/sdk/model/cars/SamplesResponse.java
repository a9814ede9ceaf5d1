/*
 * Holds trip samples as an exposed array that Gson fills or writes, with plain accessors.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.google.gson.annotations.Expose;

public class SamplesResponse {

    @Expose
    private TripSample[] samples;

    public TripSample[] getSamples() {
        return samples;
    }

    public void setSamples(TripSample[] samples) {
        this.samples = samples;
    }
}
