/*
 * Emits to each subscriber one ConnectedVehicles wrapper, then completes. The wrapper holds every
 * stored vehicle of the account that AccountBase.retrieve returns at subscribe time. The database
 * read runs on whichever thread subscribes.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicles;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class ConnectedVehiclesOnSubscribe implements Observable.OnSubscribe {

    private ConnectedVehicleManager outer;

    public ConnectedVehiclesOnSubscribe(ConnectedVehicleManager manager){
        this.outer=manager;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;
        // The account is looked up again on each subscription, so a later subscriber sees the
        // account current at that moment.
        ArrayList<ConnectedVehicle> liste = ConnectedVehicleDatabaseService.getConnectedVehicles(outer.database, AccountBase.retrieve(outer.accountManager
                .preferences,outer.accountManager.gson));
        ConnectedVehicles list = new ConnectedVehicles();
        list.setConnectedVehicles(liste);
        // Flags the result as read from the local database.
        list.setFromDb(true);
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
