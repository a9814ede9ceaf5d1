/*
 * Singleton that merges DiaX trip state into one BehaviorSubject and coordinates the DiaX and
 * manual state managers. The constructor injects dependencies and then relays each DiaX state pair
 * to tripStateStream while tripMode is DIAX. A PENDING_DECISION pair also cancels any
 * startSubscription still waiting for STARTED. stopTrip tears down both managers for the active
 * mode, and getTripForVehicle supplies the Trip that the start and continue observers consume.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * The TripManager controls the state of manually and automatically recorded trips.
 * <p/>
 * The TripManager does not access the DiaX directly but listens to the DiaxTripStateManager to change its state.
 */


public class TripManager {

    private static TripManager instance;

    @Inject
    TriplogProvider triplogProvider;

    @Inject
    DiaxTripStateManager diaxStateManager;

    /**
     * Stays null until assigned from outside; stopTrip and the start and continue observers check
     * for null before using it.
     */
    public ITripStateManager manualStateManager;

    public final BehaviorSubject<Pair<TripState, GarageVehicle>> tripStateStream;

    /**
     * Null means no trip is active. stopTrip resets it to null, and the constructor's relay passes
     * nothing unless it is DIAX.
     */
    public TripMode tripMode = null;
    public boolean forceStart = false;

    Subscription startSubscription;

    public Subscription tripSubscription;

    private TripManager(DaggerTripManagerComponent component) {
        component.inject(this);
        // Created after injection, which the relay below also needs for diaxStateManager, and
        // before the relay that writes to it.
        tripStateStream = BehaviorSubject.create(new Pair<>(TripState.STOPPED, null));

        TripManager manager = this;
        diaxStateManager.getTripState().filter(new Func1() {
            @Override
            public Object call(Object o) {
                return tripMode == TripMode.DIAX;
            }
        })
                .subscribe(new SubjectObserver("") {
                    @Override
                    public void onNext(Object o) {
                        Pair<TripState, GarageVehicle> pair = (Pair<TripState, GarageVehicle>) o;
                        manager.tripStateStream.onNext(pair);
                        // A pending decision ends the wait set up by the start observer, so a
                        // later STARTED no longer starts the manual manager.
                        if(pair.first == TripState.PENDING_DECISION){
                            if (manager.startSubscription != null && !manager.startSubscription.isUnsubscribed()) {
                                manager.startSubscription.unsubscribe();
                                manager.startSubscription = null;
                            }
                        }
                    }
                });
    }


    static TripManager getInstance(DaggerTripManagerComponent component) {
        if (instance == null) {
            instance = new TripManager(component);
        }
        return instance;
    }

    public final void stopTrip(TripMode mode) {
        // A call for a mode other than the active one is ignored, so stopping MANUAL does not end
        // a DIAX trip.
        if (tripMode == mode) {
            // Each manager is stopped in its own try block, so a failure in the DiaX one still
            // lets the manual one stop; errors are logged, not thrown.
            try {
                diaxStateManager.stopTrip(mode);
                diaxStateManager.close();

            } catch (Throwable throwable) {
                Timber.e(throwable, "TripManager stop diax");
            }

            try {
                if (manualStateManager != null) {
                    manualStateManager.stopTrip(mode);
                    manualStateManager.close();
                }
            } catch (Throwable throwable) {
                Timber.e(throwable, "TripManager stop manual");
            }

            tripMode = null;
        }

    }


    public final Observable<Trip> getTripForVehicle(GarageVehicle vehicle, boolean useLastRecord) {
        // take(1).cache() emits at most one trip and lets several subscribers share it without
        // repeating the query.
        if (useLastRecord) {
            return triplogProvider
                    .getLastTripForVehicle(vehicle)
                    .take(1)
                    .cache()
                    ;
        } else {
            Trip trip = new Trip(vehicle.getVehicleId());

            // emits the new trip once it has been saved
            return Observable.zip(Observable.just(trip), triplogProvider.saveTrip(trip), new Func2() {
                @Override
                public Object call(Object tripObj, Object savedTrip) {
                    return (Trip) tripObj;
                }
            }).take(1).cache();
        }
    }
}
