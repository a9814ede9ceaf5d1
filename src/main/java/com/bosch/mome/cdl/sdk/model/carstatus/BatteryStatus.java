/*
 * Holds one voltage value and its timestamp, set only by the constructor or by JSON; there are no
 * setters.
 */
package com.bosch.mome.cdl.sdk.model.carstatus;

import com.google.gson.annotations.Expose;

/**
 * The last battery voltage read from a vehicle and when it was read.
 */
public class BatteryStatus {
    @Expose
    private long timestamp;

    @Expose
    private double value;

    public BatteryStatus(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getValue() {
        return value;
    }
}
