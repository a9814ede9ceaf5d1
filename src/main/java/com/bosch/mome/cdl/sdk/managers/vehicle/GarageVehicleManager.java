/*
 * Holds the shared state for garage vehicles: the web service, database service, account manager
 * and connected-vehicle manager, all injected when the one lazily created instance is built. The
 * function classes in this package read these fields directly and report changes on eventSubject.
 * vehicleSubject holds the selected vehicle, seeded from an id kept in preferences. Loading pairs
 * each stored garage vehicle with the connected vehicle found under its vehicle id, and the
 * database reads in refreshGarageFromDb and loadDeletedGarageFromDb run on subscription rather
 * than when those methods are called.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import android.content.SharedPreferences;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.webservice.GarageWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.GarageVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * This class contains the central business methods regarding the {@link GarageVehicle} model.
 */
public class GarageVehicleManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static GarageVehicleManager instance;

    public static GarageVehicleManager getInstance() {
        if (instance == null) {
            instance = new GarageVehicleManager();
        }
        return instance;
    }

    /**
     * The selected vehicle, replayed to each new subscriber. It holds null when no id is persisted
     * or no vehicle loads for that id.
     */
    public final BehaviorSubject<GarageVehicle> vehicleSubject;

    /**
     * Sends ADDED, UPDATED and DELETED events to current subscribers only; a subscriber that joins
     * later does not receive earlier events.
     */
    public final PublishSubject<Pair<GarageEvent, GarageVehicle>> eventSubject;

    @Preferences
    @Inject
    public SharedPreferences preferences;

    /**
     * The webService interface that handles the backend communication for the GarageVehicle.
     */
    public final GarageWebService webService;
    @Inject
    public GarageVehicleDatabaseService databaseService;

    @Inject
    public AccountManager accountManager;

    @Inject
    Retrofit retrofit;

    @Inject
    public ConnectedVehicleManager connectedVehicleManager;

    private GarageVehicleManager() {
        // Injection has to run first, because retrofit, preferences and, through loadVehicle, the
        // database, account and connected-vehicle managers are null until then.
        GarageVehicleManagerComponent.Producer.create().inject(this);
        webService = retrofit.create(GarageWebService.class);
        eventSubject = PublishSubject.create();

        final String id = GarageVehicle.retrieveId(preferences);
        // Seeds the selection from the persisted id, so building the instance already queries
        // storage whenever an id is stored.
        vehicleSubject = BehaviorSubject.create(id != null ? loadVehicle(id) : null);
    }

    /**
     * Loads the garage vehicle with some id.
     *
     * @param id of the vehicle
     * @return the vehicle object
     */
    public final GarageVehicle loadVehicle(String id) {
        // The connected vehicle is looked up first. Without one for this id the method returns
        // null, even if a garage vehicle with that id is stored.
        final ConnectedVehicle connVehicle = connectedVehicleManager.find(id);
        if (null != connVehicle) {
            final GarageVehicle garageVehicle = databaseService.getVehicle(AccountBase.retrieve(accountManager.preferences, accountManager.gson), connVehicle.getVehicleId());
            if (garageVehicle != null) {
                garageVehicle.setConnectedVehicle(connVehicle);
            }
            return garageVehicle;
        } else {
            return null;
        }
    }

    /**
     * Method to refresh the last active vehicle.
     *
     * @return the refreshed last active vehicle
     */
    public final Observable<GarageVehicle> loadCurrentVehicle() {
        // Id of the selected vehicle, or null when nothing is selected; in that case the lookup
        // below is still made with a null id.
        String currentVehicleId = vehicleSubject.hasValue() && vehicleSubject.getValue() != null ? vehicleSubject.getValue().getVehicleId() : null;
        // Observable.just runs this database query as soon as the method is called, not on
        // subscription.
        return Observable.just(databaseService.getVehicle(AccountBase.retrieve(accountManager.preferences, accountManager.gson), currentVehicleId)).flatMap(this::attachConnectedVehicle)
                .flatMap(garageVehicle -> {
                    if (garageVehicle == null) {
                        // With no stored current vehicle, all active vehicles are reloaded, each
                        // gets its connected vehicle attached, and the garage's list is replaced
                        // with the attached vehicles in their original order.
                        return refreshGarageFromDb().flatMap(garage -> vehiclesOf(garage).flatMap(this::attachConnectedVehicle).toList()
                                .map(vehicles -> {
                                    garage.setVehicles(vehicles);
                                    return garage;
                                }))
                                .map(garage -> {
                                    // The first vehicle becomes the new selection: its id is
                                    // persisted and pushed to vehicleSubject before it is
                                    // returned. An empty garage yields null.
                                    if (garage != null && garage.getVehicles() != null && garage.getVehicles().size() > 0) {
                                        final GarageVehicle vehicle = garage.getVehicles().get(0);
                                        vehicle.persistId(preferences);
                                        vehicleSubject.onNext(vehicle);
                                        return garage.getVehicles().get(0);
                                    } else {
                                        return null;
                                    }
                                });
                    } else {
                        return Observable.just(garageVehicle);
                    }
                }).flatMap(this::attachConnectedVehicle);
    }

    /**
     * Sets the connected vehicle found under the garage vehicle's id, which may be null, and emits
     * the same object. A null input emits a single null.
     */
    public final Observable<GarageVehicle> attachConnectedVehicle(GarageVehicle garageVehicle) {
        if (garageVehicle != null) {
            return Observable.just(connectedVehicleManager.find(garageVehicle.getVehicleId())).map(connectedVehicle -> {
                garageVehicle.setConnectedVehicle(connectedVehicle);
                return garageVehicle;
            });
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Emits a garage holding all vehicles stored in the database.
     */
    Observable<Garage> refreshGarageFromDb() {
        return Observable.create(new Observable.OnSubscribe<Garage>() {
            @Override
            public void call(Subscriber<? super Garage> subscriber) {
                // Unparameterized list of the account's active vehicles, wrapped in a garage
                // flagged as coming from the database.
                final LinkedList vehicles = databaseService.getActiveVehicles(AccountBase.retrieve(accountManager.preferences, accountManager.gson));
                final Garage garage = new Garage();
                garage.setVehicles(vehicles);
                garage.setIsFromDb(true);
                subscriber.onNext(garage);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits a garage holding the stored vehicles that still have to be deleted on the server.
     */
    Observable<Garage> loadDeletedGarageFromDb() {
        return Observable.create(new Observable.OnSubscribe<Garage>() {
            @Override
            public void call(Subscriber<? super Garage> subscriber) {
                // Same shape as refreshGarageFromDb, but it holds the vehicles the database
                // service returns as deleted; GarageSynchronizer removes these on the server.
                final LinkedList vehicles = databaseService.getDeletedVehicles(AccountBase.retrieve(accountManager.preferences, accountManager.gson));
                final Garage garage = new Garage();
                garage.setVehicles(vehicles);
                garage.setIsFromDb(true);
                subscriber.onNext(garage);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits each vehicle of the given garage, if it has any.
     */
    private Observable<GarageVehicle> vehiclesOf(final Garage garage) {
        return Observable.create(new Observable.OnSubscribe<GarageVehicle>() {
            @Override
            public void call(Subscriber<? super GarageVehicle> subscriber) {
                // A null vehicle list emits nothing and only completes.
                if (garage.getVehicles() != null) {
                    for (GarageVehicle vehicle : garage.getVehicles()) {
                        subscriber.onNext(vehicle);
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Retrieves the number of stored vehicles
     */
    public final int getVehicleCount() {
        // A null list from the database service is reported as 0 through the caught
        // NullPointerException.
        final List vehicles = databaseService.getActiveVehicles(AccountBase.retrieve(accountManager.preferences, accountManager.gson));

        try {
            return vehicles.size();
        } catch (NullPointerException ex) {
            return 0;
        }
    }

}
