/*
 * Holds one fuel reading and its timestamp; whether the number is liters or percent is not
 * recorded here, so the reader must know which read produced it.
 */
package com.bosch.mome.cdl.sdk.model.carstatus;

import com.google.gson.annotations.Expose;

/**
 * The last fuel level read from a vehicle (liters, or percent when read as a percentage) and when it was read.
 */
public class FuelLevel {
    @Expose
    private long timestamp;

    @Expose
    private double fuelLevel;

    public FuelLevel(long timestamp, double fuelLevel) {
        this.timestamp = timestamp;
        this.fuelLevel = fuelLevel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getFuelLevel() {
        return fuelLevel;
    }
}
