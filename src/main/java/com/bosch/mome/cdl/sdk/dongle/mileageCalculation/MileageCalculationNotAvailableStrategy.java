/*
 * Null-object strategy for when no distance source is active. Every value-returning method gives
 * 0, except getLastDistCalcTime (-1) and isAvailable (false), and every other method does nothing.
 * MileageCalculationManager starts with this class and resets to it, so it can always forward
 * calls, and callers check isAvailable to learn the numbers carry no data.
 */
package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.List;

public class MileageCalculationNotAvailableStrategy implements MileageCalculation {
    @Override
    public int getVehicleMileage() {
        return 0;
    }

    @Override
    public void setVehicleMileage(int mileageFromCar) {
        // Not used in this strategy.
        return;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public void setDistance(double startDistance) {
        return;
        // Not used in this strategy.
    }

    @Override
    public int getMileage() {
        return 0;
    }

    @Override
    public int changeKmToMeters(int mileageCar) {
        return 0;
    }

    @Override
    public void updateDistance(LatLng newPosition, double mileageSinceDtcCleared, VehicleSpeedAndTimeReading vsr) {
        return;
    }

    @Override
    public void addLast() {
        return; // Nothing to add
    }

    @Override
    public void setRecordingTime(long time) {
        // Noop
        return;
    }

    @Override
    public long getLastDistCalcTime() { return -1; }

    @Override
    public double calculateDistance(LatLng newPosition, double mileageSinceDtcCleared) {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public double calculateFinalDistance(List<TripSample> tripSamples) {
        return 0;
    }

    @Override
    public void copy(MileageCalculation other) {
        // Not needed
    }

    @Override
    public void close() {
        // NOOP
    }
}
