/*
 * Records one trip for one garage vehicle. The constructor either continues a stored trip or
 * starts a new one, priming the shared mileage and trip-time instances and the triplog driving
 * session. Once a subclass calls startSamples, a one-second timer on the io scheduler numbers
 * samples, buildSample attaches GPS data, and the subclass's generateSample processes them; each
 * result pushes the trip to the live trip subject. close stops the timer and saves a last sample.
 * It then ends the trip and resolves its addresses, and finally either announces the trip or
 * deletes it when its average speed is not above zero.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculation;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculationManager;
import com.bosch.mome.cdl.sdk.dongle.track.TripTimeCalculation;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

abstract class TripRecorder implements Closeable {
    protected final EventSubjectHolder eventBusWriter;
    protected final GarageVehicle garageVehicle;
    protected final RecorderGPS recorderGps;
    /**
     * Shared instances from getInstance; the constructor sets their strategy, distance and
     * recording time for this trip, and close resets the strategy.
     */
    protected final MileageCalculationManager mileageCalculationManager = MileageCalculationManager.getInstance();
    protected final TripTimeCalculation tripTimeCalculation = TripTimeCalculation.getInstance();
    protected final AccountProvider accountProvider;
    protected final TriplogManager triplogManager;
    protected Trip trip;
    protected TripSample restoredSample;
    /**
     * Read by close, which saves it once with the next order number and then clears it.
     */
    protected TripSample tripSample;
    private Subscription sampleSubscription;
    /**
     * Running sum of speeds in km/h and its count, kept for subclasses; for a continued trip both
     * start from the stored trip's values.
     */
    protected double speedSum = 0;
    protected long avgSpeedCount = 0L;
    private Provider<TripSample> sampleProvider;
    private CostProvider costProvider;
    private DrivingProvider drivingProvider;

    protected TripRecorder(TripRecorderComponent component,
                           Trip trip,
                           GarageVehicle garageVehicle,
                           boolean continueOldTrip) {
        accountProvider = component.accountProvider();
        costProvider = component.costProvider();
        drivingProvider = component.drivingProvider();

        eventBusWriter = component.eventBusWriter();
        recorderGps = component.recorderGPS();
        triplogManager = component.triplogManager();

        this.garageVehicle = garageVehicle;
        // createMileageStrategy runs inside this super constructor, before any subclass field
        // initializer or constructor body, so implementations must not rely on subclass state.
        mileageCalculationManager.setMileageStrategy(createMileageStrategy());
        // Seeding with the trip's distance lets a continued trip keep adding to its existing
        // mileage.
        mileageCalculationManager.setDistance(trip.getDistance());

        this.trip = trip;

        if (continueOldTrip) {
            if (triplogManager != null) {
                restoredSample = triplogManager.tripDatabaseService.findSample(this.trip.getUserTripUUID(), false, false, false, null);
            }
            this.trip.setCalculated(false);
            this.trip.getEndAddress().setAddress(null);
            // Rebuilds the sum from the stored average so that sum divided by count gives it back:
            // 50 km/h over 4 samples gives 200.0. Without a stored average the sum starts at 0.0.
            speedSum = this.trip.getAverageSpeed() != null ? this.trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) * this.trip.getAvgSpeedCount() : 0.0;
            avgSpeedCount = this.trip.getAvgSpeedCount();
            tripTimeCalculation.continueTrip(this.trip);
            // A continued trip measures from now, while a new trip measures from its start address
            // timestamp.
            mileageCalculationManager.setRecordingTime(Calendar.getInstance().getTimeInMillis());

            triplogManager.updateDrivingSession(this.trip).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new ErrorObserver("updateDrivingSession"));
        } else {
            restoredSample = null;
            mileageCalculationManager.setRecordingTime(this.trip.getStartAddress().getTimestamp().getMilliseconds());
            tripTimeCalculation.startNewTrip();
            this.trip.setFuelPrice(costProvider.getLastRefuelingPriceForVehicle(garageVehicle));

            // For a new trip the driving session is pushed only when triplog is allowed for the
            // current user; a continued trip always pushes it.
            if (accountProvider.getCurrentUserQuick().getTriplogConfiguration().isAllowed()) {
                triplogManager.updateDrivingSession(this.trip)
                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        .subscribe(new ErrorObserver("updateDrivingSession"));
            }
        }

        sampleProvider = new Provider<TripSample>() {
            // User and vehicle ids are captured once, when the recorder is built, while the trip
            // UUID is read from the current trip field on every get.
            private final String userId = accountProvider.getCurrentUserQuick().getUserId();
            private final String vehicleId = garageVehicle.getVehicleId();

            @Override
            public TripSample get() {
                return new TripSample(TripRecorder.this.trip.getUserTripUUID(), userId, vehicleId);
            }
        };
    }

    /**
     * Starts the sample generator. A subclass calls it last in its constructor: the first sample
     * (scan's seed) is built at once on the io thread and uses the subclass's injected members.
     */
    protected final void startSamples() {
        // Each tick produces the next sample number, continuing from the trip's existing samples
        sampleSubscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .scan(trip.getNumberOfSamples(), (count, tick) -> count + 1L)
                .map(this::buildSample)
                .retry()
                .flatMap(this::generateSample)
                .subscribeOn(Schedulers.io())
                .subscribe(new SubjectObserver<Object>("Sample generator subscription crashed!") {
                    // scan emits its seed first, so a trip with 10 samples gets numbers 10, 11, 12
                    // and so on. Because retry sits before flatMap, only failures in buildSample
                    // resubscribe the timer, and numbering then restarts from the same seed.
                    @Override
                    public void onNext(Object object) {
                        // The trip is pushed once per generated item, and only when both the trip
                        // and the live subject exist.
                        if (TripRecorder.this.trip != null) {

                            PublishSubject<Trip> liveTripSubject = drivingProvider.getLiveTripSubject();
                            if (liveTripSubject != null) {
                                liveTripSubject.onNext(TripRecorder.this.trip);
                            }
                        }
                    }
                });
    }

    protected abstract MileageCalculation createMileageStrategy();

    /**
     * Numbers a fresh sample and adds a carrier sample whose GPS is either the current fix or left
     * null when neither check below passes.
     */
    final TripSample buildSample(Long tripOrderNumber) {
        TripSample tripSample = sampleProvider.get();
        tripSample.setTripOrderNumber(tripOrderNumber);
        recorderGps.generate();

        TripSample currentTripSample = new TripSample(null, null, null);
        // Users allowed a start and end point get the current fix on every sample.
        if (recorderGps.account.canUserHaveStartEnd()) {
            currentTripSample.setGps(recorderGps.currentGps);
        }

        // Independently, the fix is set when shouldAddGPSManually accepts it against the pending
        // fix, which then becomes the next comparison point.
        if (recorderGps.shouldAddGPSManually(recorderGps.currentGps, recorderGps.pendingGps)) {
            currentTripSample.setGps(recorderGps.currentGps);
            recorderGps.pendingGps = recorderGps.currentGps;
        }

        tripSample.addGps(currentTripSample);
        return tripSample;
    }

    protected abstract Observable<TripSample> generateSample(final TripSample tripSample);

    protected final void updateDrivingSession() {
        triplogManager.updateDrivingSession(trip)
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ErrorObserver("updateDrivingSession"));
    }

    /**
     * Stamps the end time through tripTimeCalculation before the triplog manager ends the trip.
     */
    final Observable<Trip> endTrip(Trip trip) {
        tripTimeCalculation.endTrip(trip, Timestamp.now());
        return triplogManager.endTrip(trip);
    }

    /**
     * A null result from address resolution is replaced by the trip passed in.
     */
    final Observable<Trip> stopTrip(Trip trip) {
        return triplogManager.resolveAddresses(trip)
                .map(result -> result != null ? result : trip);
    }

    @Override
    public void close() throws IOException {
        // Stopping the timer first keeps new samples from being built while the trip is finished.
        if (sampleSubscription != null && !sampleSubscription.isUnsubscribed()) {
            sampleSubscription.unsubscribe();
        }
        // The last sample is saved only when it has GPS data and start/end is allowed, numbered
        // one past its own order number. Clearing it afterwards keeps a second close from saving
        // it again.
        if (tripSample != null && tripSample.getGps() != null && accountProvider.getCurrentUserQuick().getTriplogConfiguration().isStartEndAllowed()) {
            tripSample.setTripOrderNumber(tripSample.getTripOrderNumber() + 1);
            triplogManager.saveTripSample(tripSample, trip.getUserTripUUID());
        }
        tripSample = null;

        if (mileageCalculationManager.isAvailable()) {
            mileageCalculationManager.addLast();
        }
        updateDrivingSession();
        // Ends the trip by UUID, then stamps its end time, then resolves its addresses on a new
        // thread; the result arrives on the main thread.
        triplogManager.endTrip(this.trip != null ? this.trip.getUserTripUUID() : null)
                .flatMap(this::endTrip)
                .flatMap(this::stopTrip)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver<Trip>("TripIsStopState end trip") {
                    @Override
                    public void onNext(Trip trip) {
                        if (trip != null) {
                            // A trip with an average speed above 0 km/h is announced with event
                            // 256; one with no average or a zero average is deleted.
                            if (trip.getAverageSpeed() != null && (trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) > 0)) {
                                eventBusWriter.subject.onNext((short) 256);
                            } else {
                                triplogManager.deleteTrip(trip).subscribe(new ErrorObserver("Error while deleting trip"));
                            }
                        }
                    }
                });
        // These run right after subscribing, so GPS and the mileage strategy are released before
        // the asynchronous end-trip chain has finished.
        recorderGps.close();
        mileageCalculationManager.resetMileageStrategy();
    }
}
