/*
 * Holds one position along a trip with its speed in m/s, a time, and a distance that defaults to
 * 0.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.annotations.Expose;

public class TripPoint {
    @Expose
    private LatLng latLng;
    @Expose
    private double distance = 0;

    /**
     * speed in m/s
     */
    @Expose
    private double speed;
    @Expose
    private long time;

    /**
     * @param latLng Position
     * @param speed speed in m/s
     * @param time time
     */
    public TripPoint(LatLng latLng, double speed, long time) {
        this.latLng = latLng;
        this.speed = speed;
        this.time = time;
    }

    /**
     * Same as the three-argument constructor but also sets distance, which otherwise stays 0.
     */
    public TripPoint(LatLng latLng, double speed, long time,double distance) {
        this.latLng = latLng;
        this.speed = speed;
        this.time = time;
        this.distance = distance;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getSpeedInMS() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    /**
     * @return  speed in km/h
     */
    public double getSpeedInKmH() {
        // Multiplies m/s by 3.6: 10 m/s gives 36 km/h.
        return speed*3.6;
    }

    public double getDistance() {
        return distance;
    }
}
