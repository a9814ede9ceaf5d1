/*
 * Holds one set of vehicle readings as a Gson model, with an overall Timestamp taken at
 * construction and a separate long timestamp field next to each reading. Speed and mileage are
 * stored as UnitOfMeasurement objects but exposed as plain numbers. Their setters wrap the number
 * with a fixed unit name, and their getters unwrap it, returning 0 when nothing was set. The other
 * readings are primitives that default to 0.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.UnitOfMeasurement;
import com.google.gson.annotations.Expose;

public class DongleData {

    /**
     * Set to the current time when the object is created, so an instance has a timestamp even if
     * setTimestamp is never called.
     */
    @Expose
    private Timestamp timestamp = Timestamp.now();

    @Expose
    private UnitOfMeasurement speed;
    @Expose
    private long timestampSpeed;

    @Expose
    private int engineSpeed;
    @Expose
    private long timestampEngineSpeed;

    @Expose
    private UnitOfMeasurement mileage;

    @Expose
    private long timestampMileage;

    @Expose
    private double fuelLevel;

    @Expose
    private long timestampFuelLevel;

    @Expose
    private double fuelLevelPercent;

    @Expose
    private long timestampFuelLevelPercent;

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 when setSpeed was never called, so a missing reading looks the same as a real
     * zero.
     */
    public double getSpeed() {
        return speed == null ? 0 : speed.getValue();
    }

    public void setSpeed(double speed) {
        // Each call replaces the wrapper with a new one carrying the km unit name.
        this.speed = new UnitOfMeasurement(speed, UnitOfMeasurement.Unit.km.name());
    }

    public long getTimestampSpeed() {
        return timestampSpeed;
    }

    public void setTimestampSpeed(long timestampSpeed) {
        this.timestampSpeed = timestampSpeed;
    }

    public int getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(int engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public long getTimestampEngineSpeed() {
        return timestampEngineSpeed;
    }

    public void setTimestampEngineSpeed(long timestampEngineSpeed) {
        this.timestampEngineSpeed = timestampEngineSpeed;
    }

    /**
     * The wrapped value is a double, and the cast truncates toward zero: a value of 1234.9 from
     * deserialized JSON reads back as 1234.
     */
    public int getMileage() {
        return mileage == null ? 0 : (int) mileage.getValue();
    }

    public void setMileage(int mileage) {
        this.mileage = new UnitOfMeasurement(mileage, UnitOfMeasurement.Unit.m.name());
    }

    public long getTimestampMileage() {
        return timestampMileage;
    }

    public void setTimestampMileage(long timestampMileage) {
        this.timestampMileage = timestampMileage;
    }

    public double getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(double fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public long getTimestampFuelLevel() {
        return timestampFuelLevel;
    }

    public void setTimestampFuelLevel(long timestampFuelLevel) {
        this.timestampFuelLevel = timestampFuelLevel;
    }

    public double getFuelLevelPercent() {
        return fuelLevelPercent;
    }

    /**
     * Despite the parameter name, this writes only fuelLevelPercent; fuelLevel is left unchanged.
     */
    public void setFuelLevelPercent(double fuelLevel) {
        this.fuelLevelPercent = fuelLevel;
    }

    public long getTimestampFuelLevelPercent() {
        return timestampFuelLevelPercent;
    }

    public void setTimestampFuelLevelPercent(long timestampFuelLevelPercent) {
        this.timestampFuelLevelPercent = timestampFuelLevelPercent;
    }
}
