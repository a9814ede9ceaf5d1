/*
 * Holds one oil reading set only by the constructor or JSON; type is a plain int, so values other
 * than 0 or 1 are not rejected.
 */
package com.bosch.mome.cdl.sdk.model.carstatus;

import com.google.gson.annotations.Expose;

/**
 * The last oil reading of a vehicle: whether the oil level (type 0) or oil pressure lamp (type 1) is on, and when it was read.
 */
public class OilStatus {
    @Expose
    private long timestamp;

    @Expose
    private boolean value;

    @Expose
    private int type;

    public OilStatus(long timestamp, boolean value, int type) {
        this.timestamp = timestamp;
        this.value = value;
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
