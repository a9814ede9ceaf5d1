/*
 * Pairs the ContentEntry to fetch with the VehicleRequest it is for; both are stored as given,
 * with no setters, and only read back by the getters.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.google.gson.annotations.Expose;

/**
 * Asks for the content database of one entry, for the vehicle described by the request.
 */
public class ContentRequest {
    @Expose
    private ContentEntry contentEntry;
    @Expose
    private VehicleRequest vehicle;

    public ContentRequest(ContentEntry contentEntry, VehicleRequest vehicle) {
        this.contentEntry = contentEntry;
        this.vehicle = vehicle;
    }

    public ContentEntry getContentEntry() {
        return contentEntry;
    }

    public VehicleRequest getVehicle() {
        return vehicle;
    }
}
