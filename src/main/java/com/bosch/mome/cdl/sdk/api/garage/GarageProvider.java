/*
 * Public facade over GarageVehicleManager for reading, saving, updating, deleting and syncing
 * garage vehicles, and for tracking the current vehicle. The constructor has the component inject
 * the manager. Each method then reaches into the manager's database services, web service,
 * preferences and subjects and wraps the result in an RxJava Observable. Most methods read the
 * signed-in account from the account manager's preferences on every call, so a stored account is
 * expected. Many database calls sit inside Observable.just, so they run when the method is called,
 * not when the Observable is subscribed. The follow-up steps such as notifiers run only on
 * subscription.
 */
package com.bosch.mome.cdl.sdk.api.garage;

import android.util.Pair;

import com.bosch.mome.cdl.sdk.internal.GarageProviderFunction;
import com.bosch.mome.cdl.sdk.internal.GarageVehicleProviderFunction;
import com.bosch.mome.cdl.sdk.internal.webservice.GarageWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.GarageVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.LatestLatLngOnSubscribe;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleAttacher;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleDeleter;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManager;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageSynchronizer;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$$Lambda$11;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$$Lambda$18;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$$Lambda$4;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$$Lambda$9;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$2;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager$3;
import com.bosch.mome.cdl.sdk.managers.vehicle.VehicleAddedNotifier;
import com.bosch.mome.cdl.sdk.managers.vehicle.VehicleDeletedNotifier;
import com.bosch.mome.cdl.sdk.managers.vehicle.VehicleDeleterById;
import com.bosch.mome.cdl.sdk.managers.vehicle.VehicleSaver;
import com.bosch.mome.cdl.sdk.managers.vehicle.VehicleUpdatedNotifier;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.Garage;
import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GarageProvider {

    /**
     * Null until the component's inject call in the constructor fills it; every method below
     * dereferences it.
     */
    @Inject
    public GarageVehicleManager garageVehicleManager;

    GarageProvider(GarageComponent component) {
        component.inject(this);
    }

    /* CRUD of garage vehicles */

    public Observable<Pair<GarageEvent, GarageVehicle>> getGarageEventBus() {
        // Exposes the manager's eventSubject read-only, so callers can observe garage events but
        // cannot push events into it.
        return garageVehicleManager.eventSubject.asObservable();
    }

    public Observable<Garage> getGarage() {
        GarageVehicleManager manager = garageVehicleManager;
        // The source is created lazily, so nothing is loaded until a subscriber arrives, and each
        // subscription starts a new load.
        return Observable.create(new GarageVehicleManager$2(manager))
                .flatMap(GarageVehicleManager$$Lambda$4.create(manager));
    }

    public Observable<GarageVehicle> getAllGarageVehicles() {
        GarageVehicleManager manager = garageVehicleManager;
        // Uses the same lazy source as getGarage, but the flatMap function is built from this
        // provider instead of from the manager.
        return Observable.create(new GarageVehicleManager$2(manager)).flatMap(GarageProviderFunction.create(this));
    }

    public Observable processGarageVehicles(Garage garage) {
        // A null garage, a null vehicle list or an empty list all give an Observable that
        // completes without emitting anything.
        if (garage == null || garage.getVehicles() == null || garage.getVehicles().size() <= 0) {
            return Observable.empty();
        }
        return Observable.from(garage.getVehicles()).flatMap(GarageVehicleProviderFunction.create(this));
    }

    public Observable getConnectedVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        if (vehicle != null) {
            ConnectedVehicleManager connectedVehicleManager = manager.connectedVehicleManager;
            String vehicleId = vehicle.getVehicleId();
            Database database = connectedVehicleManager.database;
            AccountManager accountManager = connectedVehicleManager.accountManager;
            // The database lookup runs right away with the account read now. The result is then
            // mapped together with the passed vehicle.
            return Observable.just(ConnectedVehicleDatabaseService.getConnectedVehicle(database,
                    AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicleId))
                    .map(GarageVehicleManager$$Lambda$1.create(vehicle));
        }
        // A null vehicle still produces one emission, a null item, rather than an empty stream.
        return Observable.just((Object) null);
    }

    public int getGarageVehicleCount() {
        return garageVehicleManager.getVehicleCount();
    }

    public Observable<GarageVehicle> getGarageVehicle() {
        return garageVehicleManager.loadCurrentVehicle();
    }

    public Observable<GarageVehicle> getGarageVehicle(String vehicleId) {
        GarageVehicleManager manager = garageVehicleManager;
        GarageVehicleDatabaseService service = manager.databaseService;
        AccountManager accountManager = manager.accountManager;
        // The vehicle is read from the database at call time; only the flatMap through the manager
        // waits for subscription.
        return Observable.just(service.getVehicle(
                AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicleId))
                .flatMap(GarageVehicleManager$$Lambda$9.create(manager));
    }

    public Observable<GarageVehicle> getGarageVehicleByVin(String vin) {
        GarageVehicleManager manager = garageVehicleManager;
        ConnectedVehicleManager connectedVehicleManager = manager.connectedVehicleManager;
        AccountManager accountManager = connectedVehicleManager.accountManager;
        AccountBase account = AccountBase.retrieve(accountManager.preferences, accountManager.gson);
        // When no account is stored, the database is skipped and a null connected vehicle goes
        // into the attach step instead.
        return (account == null ? Observable.just((ConnectedVehicle) null)
                : Observable.just(ConnectedVehicleDatabaseService.findConnectedVehicle(
                        connectedVehicleManager.database, account, vin)))
                .map(ConnectedVehicleAttacher.create(manager));
    }

    public GarageVehicle getGarageVehicleSimple() {
        GarageVehicleManager manager = garageVehicleManager;
        // Requires that vehicleSubject currently holds a vehicle; after cleanCurrentGarageVehicle
        // it holds null and reading the id fails.
        return manager.loadVehicle(manager.vehicleSubject.getValue().getVehicleId());
    }

    public GarageVehicle getGarageVehicleSimple(String vehicleId) {
        return garageVehicleManager.loadVehicle(vehicleId);
    }

    public Observable<Long> saveGarageVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        GarageVehicleDatabaseService service = manager.databaseService;
        AccountManager accountManager = manager.accountManager;
        // The insert runs when this method is called, even if the result is never subscribed. The
        // added notification runs only after a subscriber sees the stream complete.
        return Observable.just(Long.valueOf(service.insert(
                AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicle)))
                .doOnCompleted(VehicleAddedNotifier.create(manager, vehicle));
    }

    public Observable<Long> updateGarageVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        ConnectedVehicleManager connectedVehicleManager = manager.connectedVehicleManager;
        // Requires a vehicle with a non-null connected vehicle. Its modified flag is set to true
        // on the caller's object before the database update, so the flag stays set even if the
        // update fails.
        ConnectedVehicle connectedVehicle = vehicle.getConnectedVehicle();
        connectedVehicle.setModified(true);
        Database database = connectedVehicleManager.database;
        AccountManager accountManager = connectedVehicleManager.accountManager;
        return Observable.just(Long.valueOf(ConnectedVehicleDatabaseService.updateConnectedVehicle(database,
                AccountBase.retrieve(accountManager.preferences, accountManager.gson), connectedVehicle)))
                .map(GarageVehicleManager$$Lambda$11.create(manager, vehicle))
                .doOnCompleted(VehicleUpdatedNotifier.create(manager, vehicle));
    }

    public Observable<Integer> deleteGarageVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        GarageVehicleDatabaseService service = manager.databaseService;
        AccountManager accountManager = manager.accountManager;
        // The delete runs immediately; the emitted Integer comes from service.delete, and the
        // deleted notification waits for a subscriber.
        return Observable.just(Integer.valueOf(service.delete(
                AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicle)))
                .doOnCompleted(VehicleDeletedNotifier.create(manager, vehicle));
    }

    public Observable<Integer> deleteGarageVehicleByVid(String vehicleId) {
        GarageVehicleManager manager = garageVehicleManager;
        GarageWebService service = manager.webService;
        AccountManager accountManager = manager.accountManager;
        // The web deletion comes first, and the local deleters are chained behind its emissions.
        // If the call fails or emits nothing, no local data is removed. Requires a stored account,
        // because getUserId is called on it directly.
        return service.deleteGarageVehicle(
                AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId(), vehicleId)
                .flatMap(ConnectedVehicleDeleter.create(manager, vehicleId))
                .flatMap(VehicleDeleterById.create(manager, vehicleId));
    }

    public Observable<Long> saveOrUpdateGarageVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        GarageVehicleDatabaseService service = manager.databaseService;
        AccountManager accountManager = manager.accountManager;
        // The existence check runs at call time; the resulting flag and the vehicle are handed to
        // VehicleSaver on subscription.
        return Observable.just(Boolean.valueOf(service.exists(
                AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicle)))
                .map(VehicleSaver.create(manager, vehicle));
    }

    public void setCurrentGarageVehicle(GarageVehicle vehicle) {
        GarageVehicleManager manager = garageVehicleManager;
        // Order matters: the vehicle's id is written to preferences before vehicleSubject
        // subscribers receive the vehicle.
        vehicle.persistId(manager.preferences);
        manager.vehicleSubject.onNext(vehicle);
    }

    public void cleanCurrentGarageVehicle() {
        GarageVehicleManager manager = garageVehicleManager;
        GarageVehicle.cleanId(manager.preferences);
        // Emitting null tells subscribers that no vehicle is current; getGarageVehicleSimple()
        // must not be called after this until a vehicle is set again.
        manager.vehicleSubject.onNext(null);
    }

    public Observable<GarageVehicle> sendGarageVehicle(GarageVehicle garageVehicle) {
        // Goes straight to the web service; nothing is written to the local database here.
        return garageVehicleManager.webService.addGarageVehicle(garageVehicle);
    }

    /* Sync */

    public Observable<List<GarageVehicle>> syncGarage() {
        GarageVehicleManager manager = garageVehicleManager;
        // Each item from the lazy source goes through GarageSynchronizer. The results are
        // collected into a single list, which only emits once the source completes, and that list
        // is passed to the final manager function.
        return Observable.create(new GarageVehicleManager$3(manager))
                .flatMap(GarageSynchronizer.create(manager))
                .toList()
                .flatMap(GarageVehicleManager$$Lambda$18.create(manager));
    }

    public Observable<List<GarageVehicle>> syncGarageManual() {
        GarageVehicleManager manager = garageVehicleManager;
        // Starts from the same lazy source and flattening as getGarage, then synchronizes; there
        // is no toList step here, unlike syncGarage.
        return Observable.create(new GarageVehicleManager$2(manager))
                .flatMap(GarageVehicleManager$$Lambda$4.create(manager))
                .flatMap(GarageSynchronizer.create(manager));
    }

    /* In car */

    public Observable<LatLng> getVehiclePosition(String vehicleId) {
        GarageVehicleDatabaseService service = garageVehicleManager.databaseService;
        // The position lookup is deferred to LatestLatLngOnSubscribe, so it runs separately for
        // each subscription rather than at call time.
        return Observable.create(new LatestLatLngOnSubscribe(service, vehicleId));
    }

}
