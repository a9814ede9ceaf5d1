package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.internal.webservice.ConnectedVehicleWebService;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;

public class ConnectedVehicleManager {

    public final ConnectedVehicleWebService webService;

    @Inject public Database database;
    @Inject public AccountManager accountManager;

    @Parser(Parser.Type.Database)
    @Inject public Gson databaseGson;

    @Parser(Parser.Type.WebService)
    @Inject Gson webServiceGson;

    @Inject Retrofit retrofit;

    private ConnectedVehicleManager() {
        // Injection has to run first, because retrofit is only set once the component has injected
        // this instance.
        ConnectedVehicleManagerComponent.Producer.create()
        .inject(this);
        webService = retrofit.create(ConnectedVehicleWebService.class);
    }

    private static ConnectedVehicleManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    static ConnectedVehicleManager getInstance() {
        if (instance == null) {
            instance = new ConnectedVehicleManager();
        }
        return instance;
    }

    /**
     * The stored connected vehicle of the current account with this id, or null.
     */
    public final ConnectedVehicle find(String vehicleId) {
        return ConnectedVehicleDatabaseService.getConnectedVehicle(database, AccountBase.retrieve(accountManager.preferences, accountManager.gson), vehicleId);
    }

    /**
     * True while a stored connected vehicle of the current account has local changes not yet sent.
     */
    public final boolean shouldSync() {
        return ConnectedVehicleDatabaseService.hasConnectedVehicles(database, AccountBase.retrieve(accountManager.preferences, accountManager.gson));
    }

    /**
     * Syncs the stored vehicle with this id against the server (SyncVehicleFunc) and emits the
     * stored result; emits nothing when no update applies.
     */
    public final Observable<ConnectedVehicle> sync(String vehicleId) {
        return Observable.just(find(vehicleId)).flatMap(SyncVehicleFunc.create(this, vehicleId));
    }
}
