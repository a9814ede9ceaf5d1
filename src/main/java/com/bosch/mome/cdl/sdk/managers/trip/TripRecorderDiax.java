/*
 * Records a trip from a diagnostic dongle's response stream. The constructor subscribes to fault
 * codes, engine state, the first mileage reading and coolant temperature, then starts sampling.
 * Each generated sample goes through recordSample, which attaches dongle data and settles the
 * vehicle mileage, either as reported or estimated from stored mileage plus computed distance. It
 * then fixes the trip's start time, location and mileage, and updates distance, maximum and
 * average speed and end mileage before saving the sample. The subscriptions, reminder collector
 * and fuel consumption manager live until close, which releases them before the base recorder.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.dongle.EngineManager;
import com.bosch.mome.cdl.sdk.dongle.EngineState;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.dtc.DtcHandler;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelConsumptionManager;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculation;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculationVehicleSpeedStrategy;
import com.bosch.mome.cdl.sdk.dongle.reminders.ReminderCollector;
import com.bosch.mome.cdl.sdk.dongle.track.TripTimeCalculation;
import com.bosch.mome.cdl.sdk.dongle.tripstate.VehicleSpeedAndTimeReading;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Trip recorder that feeds dongle readings into the shared trip and into the fuel consumption
 * manager. Injected fields are null until component.inject runs inside the constructor.
 */
class TripRecorderDiax extends TripRecorder {

    @Inject RecorderDiax recorderDiax;
    @Inject
    MileageManager mileageManager;
    @Inject
    FuelProvider fuelProvider;
    @Inject ErrorProvider errorProvider;
    @Inject RecorderProvider recorderProvider;

    /**
     * Holds every stream subscription made in the constructor; close unsubscribes it and sets it
     * to null.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * When true, recordSample may take its fallback mileage from the restored sample instead of
     * the mileage database, and the constructor keeps the existing fuel results.
     */
    private boolean continuingOldTrip = false;

    /**
     * Fault list from the previous fault check that found codes; it stays null until that first
     * check completes, so the first check never raises a driving notification.
     */
    List<Error> lastErrors = null;
    private DiaxReader diaxReader;
    private ReminderCollector reminderCollector;
    private FuelConsumptionManager fuelConsumptionManager;
    /**
     * Cached account, refreshed every fifth sample by generateSample; it may be null, so each use
     * checks it first.
     */
    private AccountBase currentUser;

    TripRecorderDiax(DaggerTripRecorderComponent component, Trip trip, GarageVehicle vehicle, boolean continueOldTrip) {

        super(component, trip, vehicle, continueOldTrip);
        // Must run right after super and before anything reads fuelProvider, errorProvider or
        // mileageManager.
        component.inject(this);

        diaxReader = DiaxReader.getInstance();

        this.continuingOldTrip = continueOldTrip;

        // A fresh trip resets the fuel results; a continued trip keeps the fuel results gathered
        // so far.
        if (!continueOldTrip) {
            fuelProvider.newFuelResultsBehavior();
        }

        this.reminderCollector = new ReminderCollector(garageVehicle.getVehicleId(), diaxReader.getResponseStream());

        // Shares the response stream and the same trip object; its mileage, coolant temperature
        // and distance are pushed in later by the subscriptions and by recordSample.
        this.fuelConsumptionManager = new FuelConsumptionManager(fuelProvider, triplogManager, diaxReader.getResponseStream(), garageVehicle, this.trip);
        currentUser = accountProvider.getCurrentUserQuick();

        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.DTC.class)
                        .subscribe(new DiaxStreamObserver<DiaxResponse.DTC>("DTC error") {
                            @Override
                            public void onNext(DiaxResponse.DTC dtcResponse) {
                                List<DtcDiax> dtcs = Arrays.asList(dtcResponse.getDtcs());
                                DtcHandler.save(dtcs, garageVehicle.getVehicleId(), errorProvider, mileageManager);
                                // An empty code list records an OK health check at the current
                                // calculated mileage. Otherwise the OK check is removed and the
                                // vehicle's actual errors are reloaded for comparison.
                                if (dtcs.size() == 0) {
                                    errorProvider.saveOkHealthCheck(System.currentTimeMillis(), garageVehicle.getVehicleId(),
                                            mileageCalculationManager.getMileage());
                                } else {
                                    errorProvider.deleteOkHealthCheck(System.currentTimeMillis(), garageVehicle.getVehicleId()
                                    );
                                    errorProvider.getErrorsActualForVehicle(garageVehicle.getVehicleId()).subscribe(new ErrorObserver<List<Error>>("get actual errors for vehicle") {
                                        @Override
                                        public void onNext(List<Error> actualErrorsFromDb) {

                                            if (actualErrorsFromDb != null) {
                                                // A notification fires only when errors exist now, a
                                                // previous list exists, and either the sizes differ
                                                // or some code differs at the same index. Example:
                                                // previous [A,B], now [A,C] notifies; now [A,B] does
                                                // not; previous null does not.
                                                boolean showNotif = actualErrorsFromDb.size() > 0 && lastErrors != null;
                                                if (lastErrors != null && showNotif) {
                                                    if (lastErrors.size() == actualErrorsFromDb.size()) {
                                                        boolean somethingChanged = false;
                                                        for (int i = 0; i < lastErrors.size(); i++) {
                                                            if (!lastErrors.get(i).getDtc().equals(actualErrorsFromDb.get(i).getDtc())) {
                                                                somethingChanged = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!somethingChanged) {
                                                            showNotif = false;
                                                        }
                                                    }
                                                }
                                                if (showNotif) {
                                                    errorProvider.errorStatusWhileDriving(true);
                                                }
                                                // Stored even when no notification fires, so the
                                                // next check compares against the latest database
                                                // list.
                                                TripRecorderDiax.this.lastErrors = actualErrorsFromDb;
                                            }
                                        }
                                    });
                                }
                            }
                        })
        );

        // Captured so the anonymous observers below can reach this recorder's fields and methods.
        TripRecorderDiax recorder = TripRecorderDiax.this;
        subscriptions.add(

                EngineManager
                        .getInstance()
                        .getCachedEngineState()
                        .subscribe(new SubjectObserver<EngineState>("engine state error") {
                            @Override
                            public void onNext(EngineState engineState) {
                                // Every cached state reporting the engine off pushes a driving
                                // session update.
                                if (!engineState.isEngineOn()) {
                                    recorder.updateDrivingSession();
                                }
                            }
                        })

        );
        // Only the first mileage response is forwarded to the fuel manager; later mileage
        // responses are ignored by this subscription.
        subscriptions.add(

                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.Mileage.class)
                        .take(1)
                        .toSingle()
                        .subscribe(new DiaxStreamObserver<DiaxResponse.Mileage>("mileage error") {
                            @Override
                            public void onNext(DiaxResponse.Mileage mileage) {
                                recorder.fuelConsumptionManager.setMileage(mileage.getValue());
                            }
                        })
        );

        subscriptions.add(

                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.EngineCoolantTemp.class)
                        .subscribe(new DiaxStreamObserver<DiaxResponse.EngineCoolantTemp>("ETC error") {
                            @Override
                            public void onNext(DiaxResponse.EngineCoolantTemp res) {
                                // Null or invalid readings are skipped, and a unit other than the
                                // two handled cases leaves the fuel manager unchanged.
                                if (res != null && res.isValid()) {
                                    switch (res.getUnit()) {
                                        case FAHRENHEIT:
                                            ECTValue tmpF = new ECTValue(res.getValue(), ECTValue.Unit.FAHRENHEIT);
                                            recorder.fuelConsumptionManager.setEngineCoolantTemperature(tmpF);
                                            break;
                                        case CELSIUS:
                                            ECTValue tmpC = new ECTValue(res.getValue(), ECTValue.Unit.CELSIUS);
                                            recorder.fuelConsumptionManager.setEngineCoolantTemperature(tmpC);
                                            break;
                                    }
                                }
                            }
                        })
        );
        // Sampling starts only after all subscriptions are in place, so no early response is
        // missed by them.
        startSamples();
    }

    @Override
    protected final Observable<TripSample> generateSample(TripSample mSample) {
        // Trip order numbers 0, 5, 10 and so on refresh the cached user, which picks up
        // configuration changes without a lookup on every sample.
        if (mSample.getTripOrderNumber() % 5 == 0) {
            currentUser = accountProvider.getCurrentUserQuick();
        }

        // recordSample runs synchronously inside map and returns the same sample object it
        // received.
        return Observable.just(mSample)
                .map(this::recordSample);
    }

    /**
     * Does nothing when there is no trip. Any exception inside is logged and the sample is still
     * returned, possibly only partly updated.
     */
    final TripSample recordSample(TripSample sample) {

        if (trip != null) {

            // Wraps the recorder's latest dongle data in a new sample tied to the trip UUID and
            // merges it into the incoming sample.
            TripSample tripSample = new TripSample(trip.getUserTripUUID(), null, null);
            tripSample.setDongleData(recorderDiax.dongleData);
            sample.addDongleData(tripSample);

            try {
                int dongleDeliveredMileage = sample.getDongleData().getMileage();

                // If engine doesnt respond with mileage but still is running use the calculation
                boolean canRequestMileage = AvailableResponses.getInstance().canRequestFor("MILEAGE");
                // The dongle's mileage is trusted only when MILEAGE requests are available and the
                // value is positive.
                if (canRequestMileage && dongleDeliveredMileage > 0) {
                    mileageCalculationManager.setVehicleMileage(dongleDeliveredMileage);
                } else {
                    // Otherwise the mileage is estimated as base mileage plus computed trip
                    // distance. Example: a base of 50,000,000 m plus 1,250 m gives 50,001,250 m,
                    // stamped with the current time. With no base mileage the base is 0, so the
                    // estimate equals the trip distance.
                    Mileage lastVehicleMileageInMemory = null;
                    if (continuingOldTrip && (restoredSample != null && restoredSample.getDongleData() != null)) {
                        lastVehicleMileageInMemory = new Mileage(restoredSample.getDongleData());
                    } else {
                        lastVehicleMileageInMemory = MileageDatabase.getLatestMileage(mileageManager.database, garageVehicle.getVehicleId());
                    }

                    double vehicleMileage = lastVehicleMileageInMemory != null ? lastVehicleMileageInMemory.getMileage(DistanceValue.Unit.METER) : 0.0;
                    // The int cast truncates fractional meters.
                    int dongleMileage = (int) (vehicleMileage + mileageCalculationManager.getDistance());

                    sample.getDongleData().setMileage(dongleMileage);
                    sample.getDongleData().setTimestampMileage(Timestamp.now().getMilliseconds());
                    mileageCalculationManager.setVehicleMileage(dongleMileage);
                }

                // The first sample faster than 0.2 marks the real trip start. Its time is the last
                // distance calculation time when known, else now, and both time calculators are
                // aligned to it.
                if (!tripTimeCalculation.isTimeCanBeCalculated() && sample.getDongleData().getSpeed() > 0.2) {
                    if (mileageCalculationManager.isAvailable() && mileageCalculationManager.getLastDistCalcTime() != -1) {
                        trip.getStartAddress().setTimestamp(new Timestamp(mileageCalculationManager.getLastDistCalcTime()));
                    } else {
                        trip.getStartAddress().setTimestamp(Timestamp.now());
                    }
                    if (mileageCalculationManager.isAvailable()) {
                        mileageCalculationManager.setRecordingTime(trip.getStartAddress().getTimestamp().getMilliseconds());
                    }
                    tripTimeCalculation.setLastAddedRecordTime(trip.getStartAddress().getTimestamp().getMilliseconds());
                    tripTimeCalculation.setTimeCanBeCalculated(true);
                }

                // The start location is taken from the sample only when start and end points are
                // allowed. A sample without GPS leaves it null, so a later sample tries again.
                if (trip.getStartAddress().getLocation() == null
                        && (currentUser != null && currentUser.getTriplogConfiguration() != null
                        && currentUser.getTriplogConfiguration().isStartEndAllowed())) {
                    trip.getStartAddress().setLocation(sample.getGps());
                    updateDrivingSession();
                }

                if (sample.getDongleData() != null && sample.getDongleData().getMileage() > 0) {
                    // The start mileage is set once, while it is still -1 or 0. It is tagged
                    // AUTOMATIC when mileage can be requested and ESTIMATED otherwise.
                    if (trip.getStartAddress().getMileage(DistanceValue.Unit.METER) == -1
                            || trip.getStartAddress().getMileage(DistanceValue.Unit.METER) == 0) {
                        trip.getStartAddress().setMileage(
                                sample.getDongleData().getMileage(), DistanceValue.Unit.METER,
                                (canRequestMileage ? Mileage.Type.AUTOMATIC : Mileage.Type.ESTIMATED));
                        updateDrivingSession();
                    }
                }

                // True only for a sample that has GPS when no earlier sample has been kept.
                boolean firstSample = this.tripSample == null && sample.getGps() != null;

                // The copy is taken before GPS may be stripped, so the kept sample retains its
                // position.
                this.tripSample = new TripSample(sample);

                // Strips GPS for users without route rights, except on the first sample when start
                // and end points are allowed. Such a user keeps only the opening position.
                if (currentUser != null && !currentUser.canUserHaveRoute()
                        && (!currentUser.canUserHaveStartEnd() || !firstSample)) {
                    sample.setGps(null);
                }

                // Saved after GPS stripping, so the stored sample respects the user's rights.
                triplogManager.saveTripSample(sample, trip.getUserTripUUID());

                if (trip != null) {
                    double speed = sample.getDongleData().getSpeed();

                    // Negative speeds are clamped to 0 before they reach the time calculation,
                    // maximum and average.
                    if (speed < 0)  {
                        speed = 0;
                    }

                    trip.setLatestEngineSpeed(sample.getDongleData().getEngineSpeed());
                    trip.setLatestSpeed(speed);
                    tripTimeCalculation.updateDrivingSpeed(speed);

                    tripTimeCalculation.updateEngineSpeed(sample.getDongleData().getEngineSpeed());

                    // Distance advances only when the calculation is available. GPS is passed as
                    // null when absent, and the speed and time reading still drive the update.
                    if (mileageCalculationManager.isAvailable()) {
                        mileageCalculationManager.updateDistance(sample.getGps() != null ? sample.getGps().getLatLng() : null,
                                new VehicleSpeedAndTimeReading(sample.getDongleData()));
                        int tripDistanceValue = mileageCalculationManager.getDistance();
                        trip.setDistance(new DistanceValue(tripDistanceValue, DistanceValue.Unit.METER));
                        if (fuelConsumptionManager != null) {
                            fuelConsumptionManager.setDistance(tripDistanceValue);
                        }
                    }


                    //monitor max speed
                    if (currentUser != null && currentUser.getTriplogConfiguration() != null
                            && currentUser.getTriplogConfiguration().isMaxSpeedAllowed()) {
                        // The maximum speed in km/h is tracked only when the user's configuration
                        // allows it; otherwise it is cleared on every sample.
                        if (trip.getMaxSpeed() == null || speed > trip.getMaxSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR)) {
                            trip.setMaxSpeed(new SpeedValue(
                                    speed,
                                    SpeedValue.Unit.KILOMETERS_PER_HOUR));
                        }
                    } else {
                        trip.setMaxSpeed(null);
                    }

                    //monitor end time
                    tripTimeCalculation.updateEndTime(trip, new Timestamp(sample.getTimestamp().getMilliseconds()), sample.getDongleData().getTimestampSpeed());

                    // The average is recomputed and the sample count raised only while the
                    // previous average is finite.
                    double previousAverageSpeedValue = trip.getAverageSpeed() != null ? trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) : 0;
                    Double previousAvgSpeedDouble = previousAverageSpeedValue;
                    if (!previousAvgSpeedDouble.isNaN() && !previousAvgSpeedDouble.isInfinite()) {
                        speedSum += speed;
                        avgSpeedCount++;
                        trip.setNumberOfSamples(trip.getNumberOfSamples() + 1);

                        double averageSpeedFromSdk = 0;
                        long vehicleMotionEndTime;
                        // Driving time is the last distance calculation time minus the start
                        // timestamp and pause time. Meters times 3600 over milliseconds gives
                        // km/h; example: 10,000 m over 600,000 ms gives 60 km/h.
                        if (mileageCalculationManager.isAvailable()
                                && (vehicleMotionEndTime = mileageCalculationManager.getLastDistCalcTime()) != -1) {
                            long tripFullDrivingTime = vehicleMotionEndTime -
                                    trip.getStartAddress().getTimestamp().getMilliseconds() - trip.getPauseTimeMillis();

                            if (tripFullDrivingTime > 0) {
                                if (tripFullDrivingTime > 0) {
                                    averageSpeedFromSdk = (trip.getDistance().getValue(DistanceValue.Unit.METER) * 3600D / ((double) tripFullDrivingTime));
                                }
                            } else {
                                long fullTripTime = trip.getStartAddress().getTimestamp().getMilliseconds();
                                long fullStandingTime = TripTimeCalculation.getInstance().getFullStandingTimeMillis();
                            }

                            // The average is capped at the recorded maximum speed.
                            if (trip.getMaxSpeed() != null && averageSpeedFromSdk > trip.getMaxSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR)) {
                                averageSpeedFromSdk = trip.getMaxSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR);
                            }
                        }
                        // A zero result leaves the previous average and its count untouched.
                        if (averageSpeedFromSdk != 0) {
                            trip.setAverageSpeed(new SpeedValue(averageSpeedFromSdk, SpeedValue.Unit.KILOMETERS_PER_HOUR));
                            trip.setAvgSpeedCount(avgSpeedCount);
                        }

                    }

                    //monitor distance
                    double mileage = sample.getDongleData().getMileage();
                    // When start and end points are allowed, the end mileage is overwritten on
                    // every sample with the current, possibly estimated, mileage.
                    if (currentUser != null && currentUser.getTriplogConfiguration() != null
                            && currentUser.getTriplogConfiguration().isStartEndAllowed()) {
                        trip.getEndAddress().setMileage(
                                (int) mileage, DistanceValue.Unit.METER,
                                (canRequestMileage ? Mileage.Type.AUTOMATIC : Mileage.Type.ESTIMATED));
                    }

                    // Every 30th counted sample pushes a driving session update; the count only
                    // grows inside the finite-average branch above.
                    if (trip.getNumberOfSamples() % 30 == 0) {
                        updateDrivingSession();
                    }
                }

                // Without GPS storage the trip distance is derived from the current vehicle mileage
                if (!accountProvider.getCurrentUserQuick().isGpsStorageAllowed()) {
                    final TripRecorderDiax recorderDiax = this;

                    // Reads one current vehicle mileage, possibly after this method has returned.
                    // If the calculation manager's mileage is positive and the difference is
                    // positive, that difference becomes the trip distance. Example: 50,003,000
                    // minus 50,000,000 gives 3,000 m, which is also written back to the manager.
                    MileageManager.observe()
                            .take(1)
                            .toSingle()
                            .subscribe(new SubjectObserver<Mileage>("reading current vehicle mileage error") {
                                @Override
                                public void onNext(Mileage currentVehicleMileage) {
                                    double distanceBetweenTrips = 0;
                                    double currentMileage = 0;
                                    if (currentVehicleMileage != null) {
                                        currentMileage = currentVehicleMileage.getMileage(DistanceValue.Unit.METER);
                                    }
                                    int tripInitialMileage = recorderDiax.mileageCalculationManager.getMileage();
                                    if (tripInitialMileage > 0) {
                                        distanceBetweenTrips = currentMileage - tripInitialMileage;
                                    }

                                    if (recorderDiax.trip != null && distanceBetweenTrips > 0) {
                                        recorderDiax.trip.setDistance(new DistanceValue(distanceBetweenTrips, DistanceValue.Unit.METER));
                                        recorderDiax.mileageCalculationManager.setDistance(recorderDiax.trip.getDistance());
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                // Logs the error and falls through, so the caller still receives the sample.
                Timber.e(e, "onSampleGenerated");
            }
        }
        return sample;
    }

    @Override
    protected final MileageCalculation createMileageStrategy() {
        return new MileageCalculationVehicleSpeedStrategy();
    }

    @Override
    public void close() throws IOException {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (recorderDiax != null) {
            recorderDiax.close();
        }

        if (reminderCollector != null) {
            reminderCollector.close();
        }

        if (fuelConsumptionManager != null) {
            fuelConsumptionManager.close();
        }

        super.close();
    }
}
