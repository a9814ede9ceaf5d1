/*
 * Records a trip from incoming TripSamples, each of which goes through processSample to update the
 * trip and save the sample. For every sample it rebuilds the vehicle mileage from the latest
 * stored mileage plus the trip distance. It fills in missing dongle data, start time, start
 * location and start mileage. It then updates speed, distance, maximum and average speed through
 * the inherited mileageCalculationManager and tripTimeCalculation, which it shares with the
 * superclass. The mileage strategy depends on whether system GPS is on.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculation;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculationGpsStrategy;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculationNotAvailableStrategy;
import com.bosch.mome.cdl.sdk.dongle.track.TripTimeCalculation;
import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.managers.TriplogManager$7;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

import static com.bosch.mome.cdl.sdk.model.DistanceValue.Unit.METER;
import static com.bosch.mome.cdl.sdk.model.SpeedValue.Unit.KILOMETERS_PER_HOUR;

/**
 * Records manual trip.
 */
public class TripRecorderManual extends TripRecorder {

    private boolean continueOldTrip;

    @Inject
    MileageManager mileageManager;

    /**
     * Injection runs before startSamples because processSample reads the injected mileageManager,
     * and samples may start arriving once startSamples is called.
     */
    TripRecorderManual(DaggerTripRecorderComponent diComponent, Trip trip,
                       GarageVehicle garageVehicle, boolean continueOldTrip) {
        super(diComponent, trip, garageVehicle, continueOldTrip);
        diComponent.inject(this);
        this.continueOldTrip = continueOldTrip;
        startSamples();
    }

    @Override
    protected final Observable<TripSample> generateSample(TripSample sample) {
        // Wraps the single sample in an Observable and maps it through processSample, so
        // downstream subscribers get the same sample object after it has been processed.
        return Observable.just(sample)
                .map(this::processSample);
    }

    private Mileage lastMileage;

    /**
     * Never throws: any exception skips the remaining steps for this sample, is logged, and the
     * sample is still returned.
     */
    final TripSample processSample(TripSample sample) {
        try {
            // The latest stored mileage is read again from the database for every sample.
            lastMileage = MileageDatabase.getLatestMileage(mileageManager.database, garageVehicle.getVehicleId());
            // Stored mileage in meters, or 0 when none exists, plus the trip distance so far,
            // truncated to int; for example 12,000,500.7 m plus 1,200 m gives 12,001,700.
            int vehicleMileage =
                    (int) ((lastMileage != null ?
                            lastMileage.getMileage(METER) : 0.0) +
                            trip.getDistance().getValue(METER));
            mileageCalculationManager.setVehicleMileage(vehicleMileage);

            // Only samples without dongle data get a new one, stamped with the computed mileage
            // and the current wall-clock time, so the getDongleData call further down never
            // returns null.
            if (sample.getDongleData() == null) {
                DongleData dongleData = new DongleData();
                sample.setDongleData(dongleData);
                sample.getDongleData().setMileage(vehicleMileage);
                sample.getDongleData().setTimestampMileage(
                        java.util.Calendar.getInstance().getTimeInMillis());
            }

            // Until time can be calculated, the trip start time is seeded from the last
            // distance-calculation time, or from now when that time is -1 or the manager is
            // unavailable. Setting the flag stops this block from running again unless something
            // clears it.
            if (!tripTimeCalculation.isTimeCanBeCalculated()) {
                if (mileageCalculationManager.isAvailable() &&
                        mileageCalculationManager.getLastDistCalcTime() != -1) {
                    trip.getStartAddress().setTimestamp(
                            new Timestamp(mileageCalculationManager.getLastDistCalcTime()));
                } else {
                    trip.getStartAddress().setTimestamp(Timestamp.now());
                }
                if (mileageCalculationManager.isAvailable())
                    mileageCalculationManager.setRecordingTime(trip.getStartAddress()
                            .getTimestamp().getMilliseconds());
                tripTimeCalculation.setLastAddedRecordTime(
                        trip.getStartAddress().getTimestamp().getMilliseconds());
                tripTimeCalculation.setTimeCanBeCalculated(true);

            }

            // When the sample has no GPS, the start location stays null and is tried again with
            // the next sample.
            if (trip.getStartAddress().getLocation() == null &&
                    accountProvider.getCurrentUserQuick().getTriplogConfiguration().isStartEndAllowed()) {
                trip.getStartAddress().setLocation(sample.getGps());

                updateDrivingSession();
            }

            // An existing start mileage is only replaced when it is -1 or 0, and only by a
            // positive stored mileage, which is marked as ESTIMATED.
            if (lastMileage != null && lastMileage.getMileage(METER) > 0 && (
                    trip.getStartAddress().getMileage(METER) == -1 || trip.getStartAddress()
                            .getMileage(METER) == 0)) {
                trip.getStartAddress().setMileage(lastMileage.getMileage(METER), METER, Mileage.Type.ESTIMATED);
                updateDrivingSession();
            }

            // True only for a sample that has GPS and arrives while the tripSample field is still
            // null.
            boolean doWeHaveSampleWithGps = tripSample == null && sample.getGps() != null;
            tripSample = new TripSample(sample);

            final AccountBase user = accountProvider.getCurrentUserQuick();
            // The GPS is cleared before saving unless the user may have a route, or may have
            // start/end and this is that first GPS sample. A sample whose GPS is cleared here
            // reads as speed 0 below.
            if (user != null && !user.canUserHaveRoute() &&
                    !(user.canUserHaveStartEnd() && doWeHaveSampleWithGps)) {
                sample.setGps(null);
            }
            // Hands the sample and the trip's UUID to triplogManager asynchronously. Failures go
            // to an ErrorObserver and do not reach this method.
            Observable.create(new TriplogManager$7(triplogManager, sample, trip.getUserTripUUID()))
                    .subscribe(new ErrorObserver("saveSensorSample"));

            if (trip != null) {
                // A missing GPS fix or a negative GPS speed both count as 0.
                double speedValue = sample.getGps() == null ? 0.0 : sample.getGps().getSpeed();
                if (speedValue < 0) speedValue = 0;
                // The trip's engine speed is always 0 here, while tripTimeCalculation is always
                // fed 1.0.
                trip.setLatestEngineSpeed(0);
                trip.setLatestSpeed(speedValue);

                tripTimeCalculation.updateDrivingSpeed(speedValue);
                tripTimeCalculation.updateEngineSpeed(1.0d);


                // The location is passed as null when there is no GPS. The trip distance is then
                // overwritten with the manager's accumulated distance.
                if (mileageCalculationManager.isAvailable()) {
                    mileageCalculationManager.updateDistance(
                            sample.getGps() != null ? sample.getGps().getLatLng() : null,
                            new VehicleSpeedAndTimeReading(speedValue,
                                    Timestamp.now().getMilliseconds()));
                    int distance = mileageCalculationManager.getDistance();
                    trip.setDistance(new DistanceValue(distance, METER));
                }

                // Keeps the highest speed seen while max speed is allowed; otherwise it is cleared
                // on every sample.
                if (accountProvider.getCurrentUserQuick().getTriplogConfiguration().isMaxSpeedAllowed()) {
                    if (trip.getMaxSpeed() == null || speedValue > trip.getMaxSpeed()
                            .getValue(KILOMETERS_PER_HOUR)) {
                        trip.setMaxSpeed(new SpeedValue(speedValue, KILOMETERS_PER_HOUR));
                    }
                } else {
                    trip.setMaxSpeed(null);
                }

                // The end time uses the sample's own timestamp, while the speed timestamp comes
                // from its dongle data.
                tripTimeCalculation.updateEndTime(trip, new Timestamp(sample.getTimestamp().getMilliseconds()), sample.getDongleData().getTimestampSpeed());
                double asegW;
                if (trip.getAverageSpeed() != null) {
                    asegW = trip.getAverageSpeed().getValue(KILOMETERS_PER_HOUR);
                } else {
                    asegW = 0.0;
                }

                // When the current average is NaN or infinite, this sample is not counted in
                // speedSum, avgSpeedCount or the number of samples. A missing average counts as 0.
                if (Double.valueOf(asegW).isNaN() || Double.valueOf(asegW).isInfinite()) {
                } else {
                    speedSum += speedValue;
                    avgSpeedCount += 1;
                    trip.setNumberOfSamples(trip.getNumberOfSamples() + 1);

                    double asegHz = 0;
                    if (mileageCalculationManager.isAvailable()) {
                        long lastDistMillisec = mileageCalculationManager.getLastDistCalcTime();
                        if (lastDistMillisec != -1) {
                            // Driving time is the time from the trip start to the last distance
                            // calculation, minus paused time.
                            long calcTimeAdjustedMillisec = lastDistMillisec - trip.getStartAddress().getTimestamp()
                                    .getMilliseconds() - trip.getPauseTimeMillis();
                            if (calcTimeAdjustedMillisec > 0) {
                                if (calcTimeAdjustedMillisec > 0) {
                                    // Meters per millisecond times 3600 gives km/h; for example
                                    // 10,000 m over 1,200,000 ms gives 30 km/h.
                                    asegHz = (3600 * trip.getDistance().getValue(METER) / calcTimeAdjustedMillisec);

                                } else {
                                    asegHz = 0.0;
                                }
                            } else {
                                lastDistMillisec = trip.getStartAddress().getTimestamp()
                                        .getMilliseconds();
                                long fullStandingTimeMillis = TripTimeCalculation.getInstance().getFullStandingTimeMillis();
                                asegHz = 0.0;
                            }

                            // The average is capped at the trip's maximum speed.
                            if (trip.getMaxSpeed() != null && asegHz > trip.getMaxSpeed().getValue(KILOMETERS_PER_HOUR)) {
                                asegHz = trip.getMaxSpeed().getValue(KILOMETERS_PER_HOUR);
                            }
                        }
                    }

                    // A zero average leaves the previous average speed and count on the trip
                    // unchanged.
                    if (asegHz != 0) {
                        trip.setAverageSpeed(new SpeedValue(asegHz, KILOMETERS_PER_HOUR));
                        trip.setAvgSpeedCount(avgSpeedCount);
                    }

                    final long numberOfSamples = trip.getNumberOfSamples();
                }
            }

            // When GPS may not be stored, one current mileage is taken from MileageManager.
            // Subtracting the aligned mileage gives the trip distance; for example 50,300 m minus
            // 50,000 m gives 300 m. Only a positive result replaces the trip distance and is
            // pushed back into the manager.
            if (!accountProvider.getCurrentUserQuick().isGpsStorageAllowed()) {
                MileageManager.observe().take(1).single()
                        .subscribe(new SubjectObserver<Mileage>("TripIsStarState vehicleMileageProvider.getCurrentVehicleMileage") {
                            @Override
                            public void onNext(Mileage currentMileage) {
                                double lastMileageMeters = 0.0;
                                if (currentMileage != null)
                                    lastMileageMeters = currentMileage.getMileage(METER);
                                int alignedMileage = mileageCalculationManager.getMileage();
                                double tripDistance = 0;
                                if (alignedMileage > 0) {
                                    tripDistance = lastMileageMeters - alignedMileage;
                                }
                                if (trip != null && tripDistance > 0) {
                                    trip.setDistance(new DistanceValue(tripDistance, METER));
                                    mileageCalculationManager.setDistance(trip.getDistance());
                                }
                            }
                        });
            }

        } catch (Exception e) {
            Timber.e(e, "TripIsStartState mRecorderDiax onnext");
        }
        // Returns the same object it received, possibly with new dongle data or with its GPS
        // cleared.
        return sample;
    }

    @Override
    protected final MileageCalculation createMileageStrategy() {
        // Checked each time a strategy is created, so the choice reflects the GPS state at that
        // moment.
        if (recorderGps.trackManager.isSystemGpsOn()) {
            return new MileageCalculationGpsStrategy();
        } else {
            return new MileageCalculationNotAvailableStrategy();
        }
    }

    @Override
    public void close() throws IOException {
        // Adds nothing to the superclass close. Its IOException propagates unchanged.
        super.close();
    }

}
