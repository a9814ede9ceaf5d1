/*
 * Process-wide holder of the active mileage strategy. Every call is forwarded to the current
 * MileageCalculation, which starts as the not-available strategy and returns to it on
 * resetMileageStrategy.
 */
package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.List;

public class MileageCalculationManager {

    private static MileageCalculationManager instance;

    private MileageCalculation strategy = new MileageCalculationNotAvailableStrategy();

    private MileageCalculationManager() {}

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MileageCalculationManager getInstance() {
        if (instance == null) {
            instance = new MileageCalculationManager();
        }
        return instance;
    }

    public void setMileageStrategy(MileageCalculation s) {
        // Passing null makes every later forwarding call throw NullPointerException until a
        // strategy is set or reset.
        strategy = s;
    }

    public void resetMileageStrategy() {
        strategy = new MileageCalculationNotAvailableStrategy();
    }

    public void addLast() { strategy.addLast(); }

    public int getDistance() { return strategy.getDistance(); }

    /**
     * Converted to meters before forwarding; each strategy then applies its own internal scaling.
     */
    public void setDistance(DistanceValue distance) { strategy.setDistance(distance.getValue(DistanceValue.Unit.METER)); }

    public int getMileage() { return strategy.getMileage(); }

    public void setVehicleMileage(int vehicleMileage) {
        strategy.setVehicleMileage(vehicleMileage);
    }

    public void updateDistance(LatLng location, VehicleSpeedAndTimeReading vsr) {

        // 0 is passed as the reported mileage; the GPS and vehicle-speed strategies never read it,
        // and the last-DTC-cleared strategy ignores values of 0 or below.
        strategy.updateDistance(location, 0, vsr);
    }

    public boolean isAvailable() {
        return strategy.isAvailable();
    }

    public double getDistanceWithMileageCalculation(List<TripSample> tripSamples) {
        return strategy.calculateFinalDistance(tripSamples);
    }

    public void setRecordingTime(long time) {
        strategy.setRecordingTime(time);
    }

    public long getLastDistCalcTime() { return strategy.getLastDistCalcTime(); }
}
