/*
 * Sums a trip's distance from successive GPS fixes. updateDistance measures straight-line meters
 * from the previous fix with GpsTools and buffers small steps in pendingDistance. Once the buffer
 * passes 10 m it moves into distance, and addLast flushes whatever remains. The car's odometer is
 * kept in km, and its meter form is fixed by the first setVehicleMileage call.
 */
package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.tools.GpsTools;

import java.util.List;

public class MileageCalculationGpsStrategy implements MileageCalculation {

    private int vehicleMileage = -1;

    private int mileage = -1;

    // in meters
    private double distance = 0;

    // distance collected but not yet added to the total
    private double pendingDistance = 0;

    private LatLng lastPosition = null;

    private long lastDistCalcTime = -1;

    @Override
    public int getVehicleMileage() {
        return vehicleMileage;
    }

    @Override
    public void setVehicleMileage(int mileageFromCar) {
        vehicleMileage = mileageFromCar;
        // -1 means not yet set, so only the first reading fixes mileage (for example 12345 km
        // becomes 12,345,000 m); later calls change vehicleMileage only.
        if (mileage == -1) {
            this.mileage = vehicleMileage;
            this.mileage = changeKmToMeters(vehicleMileage);
        }
    }

    @Override
    public int getDistance() {
        // The cast binds to distance / 10, so 1234.7 m gives 123 * 10 = 1230, truncated to whole
        // 10 m steps.
        return (int) (distance / 10) * 10;
    }

    @Override
    public void setDistance(double startDistance) {
        this.distance = startDistance;
    }

    @Override
    public int getMileage() {
        return mileage;
    }

    /**
     * Converting kilometers to meters
     *
     * @param mileageCar mileage of car in km
     * @return mileageCar in m
     */
    @Override
    public int changeKmToMeters(int mileageCar) {
        return mileageCar * 1000;
    }

    @Override
    public void updateDistance(LatLng newPosition, double mileageSinceDtcCleared, VehicleSpeedAndTimeReading vsr) {
        if (lastPosition != null && newPosition != null) {
            // Update distance if have a new location
            pendingDistance = pendingDistance + calculateDistance(newPosition, mileageSinceDtcCleared);

            // Example: 4 m pending plus a 7 m step makes 11 m, which is moved into distance;
            // exactly 10 m stays buffered.
            if (pendingDistance > 10) {
                distance += pendingDistance;
                pendingDistance = 0;
            }
        }
        // This is updated even to null, so after a missing fix the next one only reseeds the
        // position and is not measured from an older one.
        lastPosition = newPosition;
        if (vsr != null) {
            lastDistCalcTime = vsr.getTimestamp();
        }
    }

    @Override
    public void addLast() {
        distance += pendingDistance;
        pendingDistance = 0;
    }

    @Override
    public void setRecordingTime(long time) {
        // NOOP
    }

    @Override
    public long getLastDistCalcTime() {
        return lastDistCalcTime;
    }

    @Override
    public double calculateDistance(LatLng newPosition, double mileageSinceDtcCleared) {
        return GpsTools.distInMeters(lastPosition, newPosition);
    }

    @Override
    public boolean isAvailable() {
        //always possible
        return true;
    }

    @Override
    public double calculateFinalDistance(List<TripSample> tripSamples) {
        return distance;
    }

    @Override
    public void copy(MileageCalculation other) {
        if (other != null) {
            this.vehicleMileage = other.getVehicleMileage();
            this.mileage = other.getMileage();
            // Flushing the other instance first folds its buffered distance into the meter value
            // read next, already rounded by that instance's getDistance.
            other.addLast();
            this.distance = other.getDistance();
        }
    }

    @Override
    public void close() {
        // NOOP
    }
}
