/*
 * Gson model of five trip log permission flags: one general allowed flag plus start and end,
 * route, driving score and maximum speed. Each starts true, and a key missing from the JSON keeps
 * that default. The flags are set one by one and none checks another, so gating the others on
 * allowed is up to the caller.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

public class TriplogConfiguration {

    @Expose
    private boolean allowed = true;
    @Expose
    private boolean startEndAllowed = true;
    @Expose
    private boolean routeAllowed = true;
    @Expose
    private boolean drivingScore = true;
    @Expose
    private boolean maxSpeedAllowed = true;

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isStartEndAllowed() {
        return startEndAllowed;
    }

    public void setStartEndAllowed(boolean startEndAllowed) {
        this.startEndAllowed = startEndAllowed;
    }

    public boolean isRouteAllowed() {
        return routeAllowed;
    }

    public void setRouteAllowed(boolean routeAllowed) {
        this.routeAllowed = routeAllowed;
    }

    public boolean isDrivingScore() {
        return drivingScore;
    }

    public void setDrivingScore(boolean drivingScore) {
        this.drivingScore = drivingScore;
    }

    public boolean isMaxSpeedAllowed() {
        return maxSpeedAllowed;
    }

    public void setMaxSpeedAllowed(boolean maxSpeedAllowed) {
        this.maxSpeedAllowed = maxSpeedAllowed;
    }
}
