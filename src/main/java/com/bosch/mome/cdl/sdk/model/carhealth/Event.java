/*
 * Base record for timestamped vehicle events, exposed to Gson. It holds ids, vehicle and user,
 * mileage in meters and a deletion flag serialized as "_deleted". Each instance gets a fresh UUID
 * from Tools.getUUID when it is created.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.bosch.mome.cdl.sdk.model.LongId;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.tools.Tools;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic Event model class
 */
public class Event {

    @Expose
    private LongId eventId;
    @Expose
    private String uuid = Tools.getUUID();
    @Expose
    private String vehicleId;
    @Expose
    private String userId;
    @Expose
    private float mileage;
    @Expose
    private Timestamp eventTimestamp;
    @Expose
    @SerializedName("_deleted")
    private boolean deleted;

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns null when no LongId was ever set, and otherwise unwraps it.
     */
    public Long getEventId() {
        return eventId == null ? null : eventId.getId();
    }

    /**
     * Always builds a new LongId, even from null. After that, getEventId delegates to
     * LongId.getId.
     */
    public void setEventId(Long eventId) {
        this.eventId = new LongId(eventId);
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public double getMileageKm() {
        // Divides in float before widening to double: 12345 m gives about 12.345.
        return mileage / 1000f;
    }

    public Timestamp getTimestamp() {
        // Assigns the current time on the first read when none was set, so later reads return that
        // same instant.
        if (eventTimestamp == null)
            eventTimestamp = Timestamp.now();
        return eventTimestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        eventTimestamp = timestamp;
        // Needs a non-null timestamp. Timestamps stored through this setter get serialize type 2,
        // but the one created lazily in getTimestamp does not.
        eventTimestamp.setSerializeType(2);
    }


    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
