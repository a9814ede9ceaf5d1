/*
 * Carries one car health error event, keyed by car, user and fault code, for JSON exchange through
 * Gson. When Gson honors @Expose, the serialize=false fields (version, status, reason, eventId)
 * are still read in but never written out. Mileage is held as a Mileage object, and callers see it
 * as whole meters.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.google.gson.annotations.Expose;

/**
 * Model class for a Car Health Error event
 */
public class CarHealthError {

    @Expose
    private String carId;
    @Expose
    private String userId;
    @Expose
    private Mileage mileage;
    @Expose
    private String timestamp;
    @Expose
    private String dtc;
    @Expose
    private boolean fixed;
    @Expose(serialize = false)
    private int version;
    @Expose(serialize = false)
    private int status;
    @Expose(serialize = false)
    private String reason;
    @Expose(serialize = false)
    private long eventId;

    public CarHealthError(String carId, String userId, Mileage mileage, String timestamp, String dtc, boolean fixed, int version, int status, String reason) {
        this.carId = carId;
        this.userId = userId;
        this.mileage = mileage;
        this.timestamp = timestamp;
        this.dtc = dtc;
        this.fixed = fixed;
        this.version = version;
        this.status = status;
        this.reason = reason;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the current mileage in Meter
     */
    public int getMileage() {
        // Casts the METER value to int, so any fraction is dropped: 1500.7 m becomes 1500. It
        // needs a non-null mileage object.
        return (int) mileage.getMileage(DistanceValue.Unit.METER);
    }

    /**
     * Sets the mileage value in METER
     *
     * @param mileage the new mileage in Meter
     */
    public void setMileage(int mileage) {
        // Changes the stored Mileage object in place instead of replacing it, so every holder of
        // that same object sees the new value.
        this.mileage.setMileage(new DistanceValue(mileage, DistanceValue.Unit.METER));
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDtc() {
        return dtc;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * The constructor does not set eventId, so it stays 0 until this setter runs.
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

}
