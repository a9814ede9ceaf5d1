/*
 * Contract for trip-recording state managers: start, continue and stop a trip for a TripMode, and
 * expose the state with its vehicle as an Observable. Closeable lets owners release pending work.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;

import java.io.Closeable;

import rx.Observable;

public interface ITripStateManager extends Closeable {

    void startTrip(TripMode tripMode, GarageVehicle vehicle, Trip trip, boolean force);

    void continueTrip(TripMode tripMode, GarageVehicle vehicle, Trip trip);

    void stopTrip(TripMode tripMode);

    void restart();

    Observable<Pair<TripState, GarageVehicle>> getTripState();

}
