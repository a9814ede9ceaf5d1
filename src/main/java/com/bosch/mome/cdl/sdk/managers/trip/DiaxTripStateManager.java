/*
 * Tracks the lifecycle of a trip recording and publishes it as (TripState, vehicle) pairs through
 * a BehaviorSubject, so late subscribers immediately see the latest state. startTrip, continueTrip
 * and stopTrip replace or close the single current TripRecorder, choosing the Diax or manual
 * recorder by TripMode; only the Diax path emits states. In Diax mode, a fresh start first asks
 * ContinueTripResolver whether the previous trip can be continued. That asynchronous answer, held
 * in canContinueSubscription, decides between recording at once and waiting in PENDING_DECISION
 * for continueTrip.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.dongle.ContinueTripResolver;
import com.bosch.mome.cdl.sdk.dongle.EngineManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.observables.BlockingObservable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

class DiaxTripStateManager implements ITripStateManager {

    private final TriplogProvider triplogProvider;
    private final DaggerTripRecorderComponent tripRecorderComponent;
    private BehaviorSubject<Pair<TripState, GarageVehicle>> tripStateSubject;
    private TripRecorder recorder;
    private Subscription canContinueSubscription;

    @Inject
    DiaxTripStateManager(TriplogProvider triplogProvider) {
        // Each manager obtains its own recorder component here and hands it to every recorder it
        // creates.
        this.tripRecorderComponent = TripRecorderComponent.Producer.create();
        this.triplogProvider = triplogProvider;
        // Starts STOPPED with no vehicle, so getTripState() has a value before any trip begins.
        this.tripStateSubject = BehaviorSubject.create(new Pair<>(TripState.STOPPED, null));
    }

    @Override
    public void startTrip(TripMode tripMode, GarageVehicle vehicle, Trip trip, boolean isContinue) {
        // unused argument array
        (new Object[1])[0] = isContinue;
        if (tripMode == TripMode.DIAX) {
            if (!isContinue) {
                // current value of the state subject, null once it has terminated
                Pair<TripState, GarageVehicle> currentState = tripStateSubject.getValue();
                // Skipping the check while PENDING_DECISION means a second startTrip during a
                // pending decision starts recording directly instead of asking again.
                if (currentState.first != TripState.PENDING_DECISION) {
                    Single<Boolean> canContinue = ContinueTripResolver.canContinueLastTrip(triplogProvider, vehicle);
                    canContinueSubscription = canContinue.subscribe(new SubjectObserver<Boolean>("DiaxTripStateManager garage vehicle getting failed") {

                        @Override
                        public void onNext(Boolean shouldContinue) {
                            // On false, the new trip is recorded now. On true, the just-created
                            // trip is deleted, blocking this callback until deleteTrip yields its
                            // first item, and the choice is left to continueTrip.
                            if (!shouldContinue) {
                                recorder = new TripRecorderDiax(tripRecorderComponent, trip, vehicle, false);
                            } else {
                                BlockingObservable blockingObservable = BlockingObservable.from(triplogProvider.deleteTrip(trip));
                                blockingObservable.first();
                            }

                            // The state is published only after the recorder exists or the
                            // deletion has finished.
                            tripStateSubject.onNext(new Pair<>(shouldContinue ? TripState.PENDING_DECISION : TripState.STARTED, vehicle));
                        }
                    });
                    return;
                }
            }
            recorder = new TripRecorderDiax(tripRecorderComponent, trip, vehicle, false);
            tripStateSubject.onNext(new Pair<>(TripState.STARTED, vehicle));

        } else {
            // Manual mode creates its recorder but publishes no state change.
            recorder = new TripRecorderManual(tripRecorderComponent, trip, vehicle, false);
        }
    }

    @Override
    public void continueTrip(TripMode tripMode, GarageVehicle vehicle, Trip trip) {
        if (tripMode == TripMode.DIAX) {
            recorder = new TripRecorderDiax(tripRecorderComponent, trip, vehicle, true);
            tripStateSubject.onNext(new Pair<>(TripState.CONTINUED, vehicle));
        } else {
            recorder = new TripRecorderManual(tripRecorderComponent, trip, vehicle, true);
        }
    }

    @Override
    public void stopTrip(TripMode tripMode) {
        if (tripMode == TripMode.DIAX) {
            // Cancelling a pending resolution keeps a late answer from overwriting the STOPPED
            // state published below.
            if (canContinueSubscription != null && !canContinueSubscription.isUnsubscribed()) {
                canContinueSubscription.unsubscribe();
                canContinueSubscription = null;
            }
            tripStateSubject.onNext(new Pair<>(TripState.STOPPED, null));
            EngineManager.getInstance().forceToEngineStop();
        }

        // Runs for every mode. The recorder field keeps its reference after close.
        try {
            if (recorder != null) {
                recorder.close();
            }
        } catch (IOException e) {
            Timber.e(e, "DiaxTripStateManager stopTrip problem");
        }
    }

    @Override
    public void restart() {
        // nothing to do
    }

    @Override
    public Observable<Pair<TripState, GarageVehicle>> getTripState() {
        return tripStateSubject.asObservable();
    }

    /**
     * Only cancels a pending resolution; the recorder and the state subject are left as they are.
     */
    @Override
    public void close() {
        if (canContinueSubscription != null && !canContinueSubscription.isUnsubscribed()) {
            canContinueSubscription.unsubscribe();
            canContinueSubscription = null;
        }
    }
}
