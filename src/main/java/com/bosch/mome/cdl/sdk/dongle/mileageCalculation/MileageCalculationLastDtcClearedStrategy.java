/*
 * Tracks trip distance by taking over a distance reported by the vehicle instead of measuring it.
 * updateDistance replaces the stored distance with any positive mileageSinceDtcCleared.
 * MileageCalculationManager always passes 0 there, so through the manager only setDistance changes
 * the value. Internally distance is held scaled down by 1000: setDistance and copy divide their
 * meter input by 1000, and getDistance multiplies it back.
 */
package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.List;

public class MileageCalculationLastDtcClearedStrategy implements MileageCalculation {
    private int vehicleMileage = -1;

    private int mileage = -1;

    private double distance = 0;

    private double pendingDistance = 0;

    private boolean firstUpdate = true;

    private double accumulatedDistance;

    @Override
    public int getVehicleMileage() {
        return vehicleMileage;
    }

    @Override
    public void setVehicleMileage(int mileageFromCar) {
        vehicleMileage = mileageFromCar;
        // Only the first call sets the meter mileage while it is still -1; for example 250 km
        // becomes 250,000 m.
        if (mileage == -1) {
            this.mileage = changeKmToMeters(vehicleMileage);
        }
    }

    @Override
    public int getDistance() {
        // Example: an internal 12.3456 becomes 12345.6 and rounds to 12346 m.
        return (int) Math.round(distance * 1000);
    }

    @Override
    public void setDistance(double startDistance) {
        this.distance = startDistance / 1000.0;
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
        // A value of 0 or below leaves the stored distance untouched, so the 0 the manager passes
        // has no effect.
        if (mileageSinceDtcCleared > 0) {
            distance = mileageSinceDtcCleared;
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
        // irrelevant for this strategy.
        return -1;
    }

    @Override
    public double calculateDistance(LatLng newPosition, double mileageSinceDtcCleared) {
        // The distance is taken directly from the reported value in updateDistance
        return 0;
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
            // Flushes the other instance before reading its meter distance, then scales that value
            // down by 1000 to match this class's internal unit.
            other.addLast();
            this.distance = other.getDistance() / 1000.0;
        }
    }

    @Override
    public void close() {
        //NOOP
    }
}
