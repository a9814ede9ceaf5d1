package com.bosch.mome.cdl.sdk.dongle.mileageCalculation;

import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.util.List;

/**
 * Integrates vehicle speed over the time between consecutive readings.
 */
public class MileageCalculationVehicleSpeedStrategy implements MileageCalculation {

    /**
     * Minimum gap of 500 ms between the two readings of a pair.
     */
    private static int minIntervalMillis = 1 * 500;

    private int vehicleMileage = -1;

    private int mileage = -1;

    // in meters
    private double distance = 0;

    private boolean initialPhase = true;
    private long previousTimestamp = -1;
    private boolean timestampOverridden = false;
    private boolean firstSpeedSample = true;
    private VehicleSpeedAndTimeReading lastReading = null;
    private long recordingTime = -1;

    private long lastDistCalcTime = -1;

    @Override
    public int getVehicleMileage() {
        return vehicleMileage;
    }

    @Override
    public void setVehicleMileage(int mileageFromCar) {
        vehicleMileage = mileageFromCar;
        if (mileage == -1) {
            this.mileage = changeKmToMeters(vehicleMileage);
        }
    }

    @Override
    public int getDistance() {
        return (int) Math.round(distance);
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

        if (lastReading != null && lastReading.getTimestamp() != 0) {
        	@SuppressWarnings("unused")
        	long timestamp = vsr.getTimestamp();
        }
        // Distance grows only once a previous reading exists, both timestamps are nonzero, and the
        // initial phase has ended.
        if (lastReading != null && lastReading.getTimestamp() != 0 && vsr.getTimestamp() != 0 && initialPhase == false) {

            // For the first pair after a start, the held reading is re-timed to recordingTime, so
            // the first interval is measured from there.
            if (timestampOverridden == false) {
                timestampOverridden = true;
                lastReading.setTimestamp(recordingTime);
            }


            // Example: 1000 ms between readings at 36 and 72 km/h averages 54 km/h, which is 15
            // m/s, adding 15 m.
            long timeDiff;
            double sp1, sp2, avgSpeedKmh, avgSpeedMs;
            // Take two consecutive VSR (Vehicle Speed Reading) and calc difference of time between them.
            long timestamp = lastReading.getTimestamp();
            timeDiff = vsr.getTimestamp()  - timestamp;

            // Returning early keeps lastReading and previousTimestamp. The next reading is then
            // measured from the same older reading, so short gaps are merged rather than dropped.
            if (timeDiff < minIntervalMillis) {
                // Collect readings until the minimum interval has passed
                return;
            }

            // Get speeds of the previous and the current vsr (in kmh)
            sp1 = lastReading.getSpeed();
            sp2 = vsr.getSpeed();

            // for the very first speed pair only the current reading's speed is used
            if (firstSpeedSample) {
                firstSpeedSample = false;
                avgSpeedKmh = sp2;
            } else {
                // Smooth the current speed by averaging it with the previous reading's speed
                avgSpeedKmh = (sp2 + sp1) / 2;
            }
            // Convert to m/s
            avgSpeedMs = (avgSpeedKmh / 3.6);

            // Calculate the distance (speed multiplied by time)
            distance = distance + (timeDiff * avgSpeedMs / 1000);

            lastDistCalcTime = vsr.getTimestamp();
        }

        // The initial phase ends on the first reading whose timestamp differs from the previous
        // one. That reading is only stored, and pairing starts with the next reading.
        if (initialPhase == true && previousTimestamp != vsr.getTimestamp()) {
            initialPhase = false;
        }
        this.previousTimestamp = vsr.getTimestamp();
        // Keeps a reference to the reading, so later timestamp overrides change the caller's
        // object.
        this.lastReading = vsr;
    }

    @Override
    public void addLast() {
    	// we reset the last sample to allow timestamp calculation with the first sample
    	lastReading = null;

        // we reset our flag to ignore the first sample after recording (paused) restarts
        initialPhase = true;

        timestampOverridden = false;

        // Distance is kept; only per-segment state is reset.
        lastDistCalcTime = -1;

        firstSpeedSample = true;
    }

    @Override
    public void setRecordingTime(long time) {
        recordingTime = time;
        if (lastReading != null) {
            // Re-times the held reading so the next interval is measured from the recording time.
            lastReading.setTimestamp(recordingTime);
        }
    }

    @Override
    public long getLastDistCalcTime() {
        return lastDistCalcTime;
    }

    @Override
    public double calculateDistance(LatLng newPosition, double mileageSinceDtcCleared) {
        // Ignores its arguments and returns the running total.
        return distance;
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
            // Resets the source's segment state before its rounded distance is copied.
            other.addLast();
            this.distance = other.getDistance();
        }
    }

    @Override
    public void close() {
        // NOOP
    }
}
