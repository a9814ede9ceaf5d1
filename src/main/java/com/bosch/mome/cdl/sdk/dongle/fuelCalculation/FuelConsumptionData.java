/*
 * Mutable holder pairing one consumption value with the epoch-millisecond timestamp that
 * FuelConsumptionManager assigns before saving it.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

public class FuelConsumptionData {

    private double value;
    private long timestamp;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
