package com.bosch.mome.cdl.sdk.api.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.managers.trip.ITripStateManager;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$2;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$3;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$4;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$5;
import com.bosch.mome.cdl.sdk.managers.trip.TripManager$6;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Provides access to the {@link TripState trip state} changes and manages manual trips.
 */
public class TripProvider {

    private final TripManager tripManager;

    @Inject
    public TripProvider(TripManager tripManager) {
        this.tripManager = tripManager;
    }

    /**
     * Sets custom {@link ITripStateManager} implementation
     * which offers extension points to extend sdks trip managing strategy.
     *
     * @param tripStateManager with custom strategy
     */
    public void setTripStateManager(ITripStateManager tripStateManager) {
        TripManager manager = tripManager;
        // The new manager is set first so that a restart requested earlier runs on it; the flag is
        // then cleared so that the restart runs only once.
        manager.manualStateManager = tripStateManager;
        if (manager.forceStart) {
            manager.manualStateManager.restart();
            manager.forceStart = false;
        }
        // Drops the subscription to the previous manager so its states stop being handled before
        // the new manager's stream is subscribed.
        if (manager.tripSubscription != null && !manager.tripSubscription.isUnsubscribed()) {
            manager.tripSubscription.unsubscribe();
            manager.tripSubscription = null;
        }
        manager.tripSubscription = manager.manualStateManager.getTripState().filter(TripManager$$Lambda$2.create(manager))
                .subscribe(new TripManager$2(manager, ""));
    }

    /**
     * Starts trip with passed mode for the given vehicle.<br/>
     * Does nothing if a trip mode is already set and the current trip state is not
     * {@link TripState#PENDING_DECISION PENDING_DECISION}.
     */
    public void startTrip(TripMode mode, GarageVehicle garageVehicle) {
        TripManager manager = tripManager;
        // A trip that already has a mode may only be replaced while the latest state is
        // PENDING_DECISION; with no usable latest value the call returns.
        if (manager.tripMode != null) {
            if (!manager.tripStateStream.hasValue()) {
                // restartRequested is cleared on every exit, including rejected starts.
                manager.forceStart = false;
                return;
            }
            // The stored value must be a Pair whose first element is the TripState.
            if (manager.tripStateStream.getValue().first != TripState.PENDING_DECISION) {
                manager.forceStart = false;
                return;
            }
        }
        // The mode is set before prepareTrip completes, so getCurrentTripMode reports it at once.
        manager.tripMode = mode;
        // DIAX and the other modes differ only in the observer attached after prepareTrip.
        if (mode == TripMode.DIAX) {
            manager.getTripForVehicle(garageVehicle, false).subscribe(new TripManager$3(manager, "start diax", mode, garageVehicle));
        } else {
            manager.getTripForVehicle(garageVehicle, false).subscribe(new TripManager$4(manager, "start manual", mode, garageVehicle));
        }
        manager.forceStart = false;
    }

    /**
     * Continue trip with passed mode for the given vehicle.<br/>
     * Does nothing if a trip mode is already set and the current trip state is not
     * {@link TripState#PENDING_DECISION PENDING_DECISION}.
     */
    public void continueTrip(TripMode mode, GarageVehicle garageVehicle) {
        TripManager manager = tripManager;
        // Same guard as startTrip, but restartRequested is left untouched.
        if (manager.tripMode != null) {
            if (!manager.tripStateStream.hasValue()) {
                return;
            }
            if (manager.tripStateStream.getValue().first != TripState.PENDING_DECISION) {
                return;
            }
        }
        manager.tripMode = mode;
        manager.getTripForVehicle(garageVehicle, true).subscribe(new TripManager$5(manager, "continue", mode, garageVehicle));
    }

    /**
     * Stops currently running trip.
     */
    public void stopTrip(TripMode tripMode) {
        tripManager.stopTrip(tripMode);
    }

    /**
     * Restarts trip with the last emitted trip state, if a trip mode is set.
     * Waits at most five seconds for the state.
     */
    public void restartTrip() {
        TripManager manager = tripManager;
        // Without a current mode nothing is restarted.
        if (manager.tripMode != null) {
            // Waits up to five seconds on the computation scheduler; on timeout the fallback
            // observable is used instead of a state.
            manager.tripStateStream.take(1).cache().timeout(5L, TimeUnit.SECONDS, Observable.just(null), Schedulers.computation())
                    .subscribe(new TripManager$6(manager));
        }
    }

    /**
     * Returns pairs of {@link TripState} and the vehicle.
     *
     * @return observable of trip states
     */
    public Observable<Pair<TripState, GarageVehicle>> getTripStateStream() {
        // This is the manager's own stream, the one the guards in startTrip and continueTrip read.
        return tripManager.tripStateStream;
    }

    /**
     * Gets current trip mode.
     *
     * @return current trip mode
     */
    public TripMode getCurrentTripMode() {
        return tripManager.tripMode;
    }
}
