/*
 * Mutable pair of a vehicle speed and the millisecond time it was read. It is built from a bare
 * speed stamped with the current wall-clock time, from an explicit speed and time, or from a
 * DongleData's speed and its speed timestamp.
 */
package com.bosch.mome.cdl.sdk.dongle.tripstate;

import com.bosch.mome.cdl.sdk.model.trip.DongleData;

public class VehicleSpeedAndTimeReading {

    private double speed = 0;
    private long timestamp = 0;

    public VehicleSpeedAndTimeReading(double speed) {
        this.speed = speed;
        this.timestamp = System.currentTimeMillis();
    }

    public VehicleSpeedAndTimeReading(double speed, long timestamp) {
        this.speed = speed;
        this.timestamp = timestamp;
    }

    public VehicleSpeedAndTimeReading(DongleData dd) {
        this.speed = dd.getSpeed();
        this.timestamp = dd.getTimestampSpeed();
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
