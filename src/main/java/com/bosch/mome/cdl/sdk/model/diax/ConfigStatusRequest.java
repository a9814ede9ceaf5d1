/*
 * Pairs a VehicleRequest with the ContentSet whose status is asked for; both are stored as given,
 * not copied, and have no setters.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.google.gson.annotations.Expose;

/**
 * Asks for the status of a stored content set, for the vehicle described by the request.
 */
public class ConfigStatusRequest {
    @Expose
    private VehicleRequest vehicle;
    @Expose
    private ContentSet contentSet;

    public ConfigStatusRequest(VehicleRequest vehicle, ContentSet contentSet) {
        this.vehicle = vehicle;
        this.contentSet = contentSet;
    }

    public VehicleRequest getVehicle() {
        return vehicle;
    }

    public ContentSet getContentSet() {
        return contentSet;
    }
}
