package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.io.Closeable;
import java.util.List;

/**
 * Strategy for tracking trip distance and vehicle mileage. The shown implementations do nothing on
 * close.
 */
public interface MileageCalculation extends Closeable {

    /**
     * Returns the mileage as reported by the car.
     *
     * @return mileage reported by the car
     */
    int getVehicleMileage();

    void setVehicleMileage(int mileageFromCar);

    /**
     * Returns the distance in meters.
     *
     * @return distance in meters
     */
    int getDistance();

    /**
     * MileageCalculationManager passes this value in meters.
     */
    void setDistance(double startDistance);
    
    /**
     * Returns the mileage of the car in meters.
     *
     * @return mileage in meters
     */
    int getMileage();

    /**
     * Transforms kilometers into meters.
     *
     * @param mileageCar mileage in kilometer
     * @return mileage in meter
     */
    int changeKmToMeters(int mileageCar);

    /**
     * Only the DTC strategy reads mileageSinceDtcCleared. The vehicle speed strategy reads vsr
     * without a null check, so vsr must be non-null there.
     */
    void updateDistance(LatLng newPosition, double mileageSinceDtcCleared, VehicleSpeedAndTimeReading vsr);

    /**
     * Ends a recording segment: flushes held distance or resets per-segment state.
     */
    void addLast();

    void setRecordingTime(long time);

    long getLastDistCalcTime();

    double calculateDistance(LatLng newPosition, double mileageSinceDtcCleared);

    boolean isAvailable();

    /**
     * Calculates the total distance using pre-defined mileage calculation strategy.
     *
     * @return distance in meters
     */
    double calculateFinalDistance(List<TripSample> tripSamples);

    /**
     * Copies the state from another instance to this one.
     *
     * @param other to be copied from.
     */
    void copy(MileageCalculation other);
}
