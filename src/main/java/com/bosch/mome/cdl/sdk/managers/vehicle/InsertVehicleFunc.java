/*
 * Stores a vehicle fetched from the server as a new local row for the current account, and emits
 * it only when the insert reports a positive id. The returned id goes to PositiveIdVehicleFunc,
 * which yields the vehicle or null. NotNullVehicleFunc then drops the null, so an insert without a
 * positive id ends as an empty stream.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

final class InsertVehicleFunc implements Func1<ConnectedVehicle, Observable<ConnectedVehicle>> {

    private final ConnectedVehicleManager manager;

    private InsertVehicleFunc(ConnectedVehicleManager manager) {
        this.manager = manager;
    }

    public static InsertVehicleFunc create(ConnectedVehicleManager manager) {
        return new InsertVehicleFunc(manager);
    }

    @Override
    public Observable<ConnectedVehicle> call(ConnectedVehicle modifiedVehicle) {
        final ConnectedVehicleManager manager = this.manager;
        Timber.d("save new connected vehicle %s", modifiedVehicle.getVehicleId());
        // Clearing the flag before the insert means the stored row is not treated as having local
        // changes when SyncConnectedVehicleFunc next checks isModified.
        modifiedVehicle.setModified(false);
        return Observable.just(
        ConnectedVehicleDatabaseService.insertConnectedVehicle(manager.database, AccountBase.retrieve(manager.accountManager
                                              .preferences,
                                                                                   manager.accountManager
                                              .gson),
                                          modifiedVehicle))
        .map(PositiveIdVehicleFunc.create(modifiedVehicle))
        .filter(NotNullVehicleFunc.getInstance());
    }
}
