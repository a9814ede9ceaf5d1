package com.bosch.mome.cdl.sdk.model.trip;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.UnitOfMeasurement;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.annotations.Expose;

/**
 * This class represents a GPS point and is associated with a {@link Trip}.
 * This is part of the {@link Trip} object representation.
 *
 */
public class Gps implements Parcelable {

    /**
     * The no-arg constructor leaves this null, and writeToParcel dereferences it, so a timestamp
     * must be set before parceling.
     */
    @Expose
    private Timestamp timestamp = null;
    @Expose
    private double latitude;
    @Expose
    private double longitude;
    @Expose
    private UnitOfMeasurement speed;
    private double distance;
    private boolean firstPoint = false;
    private boolean lastPoint = false;
    @Expose
    private double altitude;

    public Gps() {
    }

    public Gps(double latitude, double longitude, double speed) {
        this.timestamp = Timestamp.now();
        // Every timestamp assigned in this class gets serialize type 2: both constructors and both
        // setTimestamp overloads keep this rule.
        this.timestamp.setSerializeType(2);
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = new UnitOfMeasurement(speed, UnitOfMeasurement.Unit.m.name());
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. altitude, firstPoint and
     * lastPoint are not carried over, so they come back as defaults.
     */
    private Gps(Parcel in) {
        timestamp = new Timestamp(in.readLong());
        this.timestamp.setSerializeType(2);
        latitude = in.readDouble();
        longitude = in.readDouble();
        // A null speed was written as 0, so after unparceling it is 0 with unit m, never null.
        speed = new UnitOfMeasurement(in.readDouble(), UnitOfMeasurement.Unit.m.name());
        distance = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed == null ? 0 : speed.getValue();
    }

    /**
     * Sets the speed of this instance.
     *
     * @param speed The speed in meter/second.
     */
    public void setSpeed(double speed) {
        this.speed = new UnitOfMeasurement(speed, UnitOfMeasurement.Unit.m.name());
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getSpeedInKmh() {
        // This converts m/s to km/h, for example 10 m/s * 3.6 = 36 km/h. It returns 0 when speed
        // is unset.
        return (speed == null) ? 0 : speed.getValue() * 3.6d;
    }

    /**
     * A null argument throws NullPointerException on the setSerializeType call.
     */
    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
        this.timestamp.setSerializeType(2);
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = new Timestamp(timestamp);
        this.timestamp.setSerializeType(2);
    }


    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * Determines whether the GPS point is the first {@link Gps} associated with a {@link Trip}.
     *
     * @return {@code true} if the GPS point is the first, otherwise {@code false}.
     */
    public boolean isFirstPoint() {
        return firstPoint;
    }

    public void setFirstPoint(boolean firstPoint) {
        this.firstPoint = firstPoint;
    }

    /**
     * Determines whether the GPS point is the last {@link Gps} associated with a {@link Trip}.
     *
     * @return {@code true} if the GPS point is the last, otherwise {@code false}.
     */
    public boolean isLastPoint() {
        return lastPoint;
    }

    public void setLastPoint(boolean lastPoint) {
        this.lastPoint = lastPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with Gps(Parcel); reordering either side silently swaps
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp.getMilliseconds());
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(speed != null ? speed.getValue() : 0);
        dest.writeDouble(distance);
    }

    public static final Parcelable.Creator<Gps> CREATOR = new Parcelable.Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel source) {
            return new Gps(source);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

}
