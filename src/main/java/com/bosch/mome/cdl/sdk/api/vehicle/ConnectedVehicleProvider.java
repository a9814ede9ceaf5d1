/*
 * Gives vehicle data through one injected ConnectedVehicleManager, whose database, web service,
 * account manager and database Gson every method reaches into. Local database calls are scoped to
 * the account read from the account manager's preferences with its Gson, and that account is read
 * again for each call. Methods built on Observable.just do their database work when called rather
 * than when subscribed, while the Observable.create ones do their work only on subscription. Web
 * service observables are passed on, some with doOnNext steps that update the local store for each
 * item the server returns.
 */
package com.bosch.mome.cdl.sdk.api.vehicle;

import com.bosch.mome.cdl.sdk.internal.ConnectedVehicleProviderMapper;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManager;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehiclesOnSubscribe;
import com.bosch.mome.cdl.sdk.managers.vehicle.ContentSetNotNullCheckFunc;
import com.bosch.mome.cdl.sdk.managers.vehicle.ContentSetNotNullFunc;
import com.bosch.mome.cdl.sdk.managers.vehicle.DeleteVehicleAction;
import com.bosch.mome.cdl.sdk.managers.vehicle.FileOnSubscribe;
import com.bosch.mome.cdl.sdk.managers.vehicle.SyncVehicleFunc;
import com.bosch.mome.cdl.sdk.managers.vehicle.UpdateVehicleAction;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicles;
import com.bosch.mome.cdl.sdk.model.cars.OptionList;
import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.io.File;
import java.util.AbstractMap;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class ConnectedVehicleProvider {

    /**
     * Set by the component's inject during construction, and every method dereferences it, so a
     * provider that was never injected throws NullPointerException on first use.
     */
    @Inject
    public ConnectedVehicleManager connectedVehicleManager;

    ConnectedVehicleProvider(ConnectedVehicleComponent connectedVehicleComponent) {
        connectedVehicleComponent.inject(this);
    }

    /**
     * Unlike the just-based methods below, nothing runs until a subscriber arrives.
     */
    public Observable<ConnectedVehicles> getConnectedVehicles() {
        ConnectedVehicleManager manager = connectedVehicleManager;
        return Observable.create(new ConnectedVehiclesOnSubscribe(manager));
    }

    public Observable<ConnectedVehicle> getConnectedVehicle(String vehicleId) {
        ConnectedVehicleManager manager = this.connectedVehicleManager;
        // The lookup runs at call time, and RxJava 1 emits a null result from just as a null item.
        return Observable.just(ConnectedVehicleDatabaseService.getConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicleId));
    }

    public Observable<Long> updateConnectedVehicle(ConnectedVehicle connectedVehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // The vehicle is flagged modified before the update is written, so the stored row carries
        // the flag.
        connectedVehicle.setModified(true);
        Database database = manager.database;
        return Observable.just(ConnectedVehicleDatabaseService.updateConnectedVehicle(database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), connectedVehicle));
    }

    public Observable<Long> saveOrUpdateConnectedVehicle(ConnectedVehicle connectedVehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        ConnectedVehicle vehicle = connectedVehicle;
        Database database = manager.database;
        // An existing vehicle is updated with modified set to true, and a vehicle not yet stored
        // is inserted with modified set to false, as saveConnectedVehicle does.
        if (ConnectedVehicleDatabaseService.hasConnectedVehicle(database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), connectedVehicle)) {
            vehicle.setModified(true);
            return Observable.just(ConnectedVehicleDatabaseService.updateConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle));
        }
        vehicle.setModified(false);
        return Observable.just(ConnectedVehicleDatabaseService.insertConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle));
    }

    public Observable<Vehicle[]> getVehicleIdentByVin(String vin) {
        return connectedVehicleManager.webService.getVehicleIdentByVin(vin);
    }

    public Observable<Vehicle[]> getVehicleIdentWithoutVin(Vehicle vehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Each classification key is mapped to its criterion, so an empty key set sends an empty
        // map, and a repeated key keeps its last criterion.
        AbstractMap<String, ClassificationCriteria> criteria = new HashMap<>();
        for (String key : vehicle.getClassificationKeys()) {
            criteria.put(key, vehicle.getClassificationCriteria(key));
        }
        return manager.webService.getVehicleIdentWithoutVin(criteria);
    }

    public Observable<Long> saveConnectedVehicle(ConnectedVehicle connectedVehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        connectedVehicle.setModified(false);
        return Observable.just(ConnectedVehicleDatabaseService.insertConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), connectedVehicle));
    }

    public Observable<OptionTypes> getVehicleIdentByType(OptionList[] type, Vehicle vehicleIdentItem) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        OptionList[] optionLists = type;
        // Builds the same key-to-criterion map as getVehicleIdentWithoutVin and sends it with the
        // option lists unchanged.
        AbstractMap<String, ClassificationCriteria> criteria = new HashMap<>();
        for (String key : vehicleIdentItem.getClassificationKeys()) {
            criteria.put(key, vehicleIdentItem.getClassificationCriteria(key));
        }
        return manager.webService.getVehicleIdentByType(optionLists, criteria);
    }

    public Observable<ConnectedVehicle> sendConnectedVehicle(ConnectedVehicle connectedVehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        AccountManager accountManager = manager.accountManager;
        // The stored account's id is stamped on the vehicle before either request, so the server
        // always receives it.
        connectedVehicle.setAccountId(AccountBase.retrieve(accountManager.preferences, accountManager.gson).getAccountId());
        // A vehicle with no id, or one flagged new, is added; otherwise it is updated under its
        // existing id, so a vehicle with id "v1" that is not new goes to
        // updateConnectedVehicle("v1", vehicle).
        if (connectedVehicle.getVehicleId() == null || connectedVehicle.isNewVehicle()) {
            connectedVehicle.getVehicleId();
            // the serialized form is not used
            Gson gson = new Gson();
            if (connectedVehicle == null) {
                gson.toJson(JsonNull.INSTANCE);
            } else {
                gson.toJson(connectedVehicle, connectedVehicle.getClass());
            }
            return manager.webService.addConnectedVehicle(connectedVehicle);
        }
        connectedVehicle.getVehicleId();
        // the serialized form is not used
        Gson gson = new Gson();
        if (connectedVehicle == null) {
            gson.toJson(JsonNull.INSTANCE);
        } else {
            gson.toJson(connectedVehicle, connectedVehicle.getClass());
        }
        return manager.webService.updateConnectedVehicle(connectedVehicle.getVehicleId(), connectedVehicle);
    }

    public int deleteConnectedVehicleSimple(ConnectedVehicle connectedVehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Runs synchronously and returns the service's int directly, with no Observable.
        return ConnectedVehicleDatabaseService.deleteConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), connectedVehicle);
    }

    public Observable<Integer> deleteConnectedVehicleByVid(String vehicleId) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Delegates to countConnectedVehicles for this vehicle id and returns that observable
        // unchanged.
        return ConnectedVehicleDatabaseService.countConnectedVehicles(manager.database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicleId);
    }

    public Observable<Boolean> syncConnectedVehicle(String vehicleId) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        Timber.d("sync connected vehicle %s", vehicleId);
        Database database = manager.database;
        // The local lookup runs at call time, and the result then goes through SyncVehicleFunc.
        // take(1) keeps only the first vehicle it emits, and defaultIfEmpty supplies null when it
        // emits none, so on completion the mapper always receives exactly one value to turn into
        // the Boolean.
        return Observable.just(ConnectedVehicleDatabaseService.getConnectedVehicle(database, AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicleId)).flatMap(SyncVehicleFunc.create(manager, vehicleId)).take(1).defaultIfEmpty((ConnectedVehicle) null).map(ConnectedVehicleProviderMapper.getInstance());
    }

    public static Boolean isVehiclePresent(ConnectedVehicle connectedVehicle) {
        // Returns true for any non-null vehicle and false only for null.
        return Boolean.valueOf(connectedVehicle != null);
    }

    public Observable<ContentSet> getDiaxContentSet(String vehicleId) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Loads the sets stored for one vehicle id, decoded with databaseGson, and drops any item
        // that ContentSetNotNullFunc rejects.
        return ConnectedVehicleDatabaseService.loadContentSet(manager.database, vehicleId, manager.databaseGson).filter(ContentSetNotNullFunc.getInstance());
    }

    public Observable<ContentSet> getAllDiaxContentSet() {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Loads the sets of every vehicle rather than one id, filtered by
        // ContentSetNotNullCheckFunc.
        return ConnectedVehicleDatabaseService.loadAllContentSets(manager.database, manager.databaseGson).filter(ContentSetNotNullCheckFunc.getInstance());
    }

    public Observable<File> hasDiaxContentDb(String fileName, File directory) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // The file check is deferred to subscription through FileOnSubscribe, which gets the
        // manager, file name and directory.
        return Observable.create(new FileOnSubscribe(manager, fileName, directory));
    }

    public Observable<ContentSet> saveDiaxContentSet(ContentSet contentSet, String vehicleId) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Stores the set under the vehicle id with databaseGson and returns the service's
        // observable as is.
        return ConnectedVehicleDatabaseService.storeContentSet(manager.database, contentSet, vehicleId, manager.databaseGson);
    }

    public Observable<ConnectedVehicle> connectVehicle(ConnectedVehicle newVehicle, ConnectedVehicle target) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // Only newVehicle's id is sent, with target as the payload, and each vehicle the server
        // emits is passed to UpdateVehicleAction before it reaches the subscriber.
        return manager.webService.connectVehicle(newVehicle.getVehicleId(), target).doOnNext(UpdateVehicleAction.create(manager));
    }

    public Observable<ConnectedVehicle> disconnectVehicle(ConnectedVehicle vehicle) {
        ConnectedVehicleManager manager = connectedVehicleManager;
        // DeleteVehicleAction gets the vehicle passed in, not the emitted one, and runs once per
        // item the server emits, so nothing changes locally unless the observable is subscribed
        // and emits.
        return manager.webService.disconnectVehicle(vehicle.getVehicleId()).doOnNext(DeleteVehicleAction.create(manager, vehicle));
    }
}
