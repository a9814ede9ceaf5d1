/*
 * Gson model of three life view permission flags. The flags are independent, and each starts true,
 * so a new instance allows everything. Gson uses the implicit no-arg constructor, so a key missing
 * from the JSON keeps its true default.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

public class LifeviewConfiguration {

    @Expose
    private boolean allowed = true;
    @Expose
    private boolean locationTrackingAllowed = true;
    @Expose
    private boolean drivingScoreAllowed = true;

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isLocationTrackingAllowed() {
        return locationTrackingAllowed;
    }

    public void setLocationTrackingAllowed(boolean locationTrackingAllowed) {
        this.locationTrackingAllowed = locationTrackingAllowed;
    }

    public boolean isDrivingScoreAllowed() {
        return drivingScoreAllowed;
    }

    public void setDrivingScoreAllowed(boolean drivingScoreAllowed) {
        this.drivingScoreAllowed = drivingScoreAllowed;
    }
}
