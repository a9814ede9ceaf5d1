/*
 * Base for trip state managers that splits each lifecycle call into a subclass hook followed, for
 * MANUAL mode only, by an emission on a BehaviorSubject. The hook always runs first, so
 * subscribers of getTripState() see STARTED, CONTINUED or STOPPED only after the subclass has
 * acted. Calls in any other mode run the hook but emit nothing here.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class SimplifiedTripStateManager implements ITripStateManager {

    /**
     * Starts at STOPPED with no vehicle, so a new subscriber receives a state at once; STOPPED is
     * always paired with null.
     */
    private BehaviorSubject<Pair<TripState, GarageVehicle>> tripStateStream = BehaviorSubject.create(new Pair<>(TripState.STOPPED, null));

    SimplifiedTripStateManager() {}

    @Override
    public void startTrip(TripMode mode, GarageVehicle vehicle, Trip trip, boolean forced) {
        onStart(mode, vehicle, trip);
        if (mode == TripMode.MANUAL) {
            tripStateStream.onNext(new Pair<>(TripState.STARTED, vehicle));
        }
    }


    @Override
    public void continueTrip(TripMode mode, GarageVehicle vehicle, Trip trip) {
        onContinue(mode, vehicle, trip);
        if (mode == TripMode.MANUAL) {
            tripStateStream.onNext(new Pair<>(TripState.CONTINUED, vehicle));
        }
    }


    @Override
    public void stopTrip(TripMode mode) {
        onStop(mode);
        if (mode == TripMode.MANUAL) {
            tripStateStream.onNext(new Pair<>(TripState.STOPPED, null));
        }
    }

    @Override
    public void restart() {
        // restart() only runs the hook and never emits a state.
        onRestart();
    }


    protected abstract void onStart(TripMode mode, GarageVehicle vehicle, Trip trip);

    protected abstract void onContinue(TripMode mode, GarageVehicle vehicle, Trip trip);

    protected abstract void onRestart();

    protected abstract void onStop(TripMode tripMode);

    @Override
    public Observable<Pair<TripState, GarageVehicle>> getTripState() {
        return tripStateStream.asObservable();
    }

}
