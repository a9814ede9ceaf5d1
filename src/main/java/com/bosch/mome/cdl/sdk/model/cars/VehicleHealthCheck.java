/*
 * Records one vehicle health check: ids, mileage, an event Timestamp and an int status, mostly
 * exposed for Gson. Both public constructors wrap the given millisecond time in a Timestamp, but
 * only the first sets eventId, which Gson reads but never writes. getTimestampMs lazily caches the
 * Timestamp's milliseconds in an unexposed field. equals and hashCode use vehicleId, userId,
 * mileage, the timestamp, isDeleted and status, but not eventId or the cached milliseconds.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Contains information about the health of a vehicle for a certain point in time, identified via the timestamp.
 * The most important field is the status, which represents the success of a health check.</p>
 */
public class VehicleHealthCheck {

    /**
     * Source-retention marker for int status values, so nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Indicates a successful vehicle health check
     */
    public static final int OK = 1;

    @Expose(serialize = false)
    private long eventId;

    @Expose
    private String vehicleId;

    /**
     * User ID of the user this health check belongs to
     */
    @Expose
    private String userId;

    /**
     * Mileage of the vehicle which was performing this health check
     */
    @Expose
    private float mileage;

    /**
     * Cache for getTimestampMs, where zero means not yet computed. It is not exposed and the
     * constructors do not set it.
     */
    private long timestampMs;

    /**
     * Timestamp of this health check
     */
    @Expose
    private Timestamp eventTimestamp;

    private boolean isDeleted;

    /**
     * Public as well as exposed, so callers can read it directly instead of through getStatus.
     */
    @Expose
    public @Status int status;

    /**
     * Package-private no-arg constructor that leaves every field at its default, for Gson or
     * same-package code to fill.
     */
    VehicleHealthCheck() {
    }

    public VehicleHealthCheck(long eventId, String vehicleId, String userId, float mileage, long timestamp, @Status int status) {
        this.eventId = eventId;
        this.vehicleId = vehicleId;
        this.userId = userId;
        this.mileage = mileage;
        this.eventTimestamp = new Timestamp(timestamp);

        this.status = status;
    }

    public VehicleHealthCheck(String vehicleId, String userId, float mileage, long timestamp, @Status int status) {
        this.vehicleId = vehicleId;
        this.userId = userId;
        this.mileage = mileage;
        this.eventTimestamp = new Timestamp(timestamp);

        this.status = status;
    }

    @Status
    public int getStatus() {
        return status;
    }

    public Timestamp getEventTimestamp() {
        return eventTimestamp;
    }

    public long getTimestampMs() {
        // A real time of 0 ms looks the same as "not cached", so it is recomputed on every call.
        // eventTimestamp must be non-null here.
        if (timestampMs == 0) {
            timestampMs = eventTimestamp.getMilliseconds();
        }
        return timestampMs;
    }

    public float getMileage() {
        return mileage;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleHealthCheck that = (VehicleHealthCheck) o;

        if (Float.compare(that.mileage, mileage) != 0) return false;
        if (isDeleted != that.isDeleted) return false;
        if (status != that.status) return false;
        // vehicleId must be non-null on this object, or this line throws.
        if (!vehicleId.equals(that.vehicleId)) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        // Equal milliseconds mean equal. Otherwise the TZ times decide, so two stamps with
        // different milliseconds can still match.
        if (eventTimestamp != null && that.eventTimestamp != null) {
            // required because timestamps need to be compared by their milliseconds
            if (eventTimestamp.getMilliseconds() == that.eventTimestamp.getMilliseconds())
                return true;
            else
                return eventTimestamp.getTZTime().equals(that.eventTimestamp.getTZTime());
        } else return eventTimestamp == null && that.eventTimestamp == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + vehicleId.hashCode();
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        // Gives 0 for +0.0f and the raw float bits otherwise, matching Float.compare in equals,
        // which treats -0.0f as distinct from +0.0f.
        result = 31 * result + (mileage != +0.0f ? Float.floatToIntBits(mileage) : 0);
        result = 31 * result + (eventTimestamp != null ? eventTimestamp.hashCode() : 0);
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + status;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VehicleHealthCheck{");
        sb.append("eventId=").append(eventId);
        sb.append(", vehicleId='").append(vehicleId).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", mileage=").append(mileage);
        // Prints the cached value, which reads 0 until getTimestampMs has been called.
        sb.append(", timestampMs=").append(timestampMs);
        sb.append(", eventTimestamp=").append(eventTimestamp);
        sb.append(", isDeleted=").append(isDeleted);
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }
}
