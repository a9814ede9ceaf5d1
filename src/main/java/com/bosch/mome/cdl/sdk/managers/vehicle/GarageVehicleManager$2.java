/*
 * The OnSubscribe runs synchronously on whichever thread subscribes, unless a scheduler is applied
 * downstream.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.Garage;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits one garage holding the current account's stored vehicles that are not marked deleted,
 * flagged as coming from the database, then completes. The database is read on each
 * subscription.
 */
public class GarageVehicleManager$2 implements Observable.OnSubscribe<Garage> {
    private final GarageVehicleManager manager;

    public GarageVehicleManager$2(GarageVehicleManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super Garage> subscriber) {
        // The account is retrieved from preferences at subscription time and passed to the
        // database service as is.
        final LinkedList vehicles = manager.databaseService.getActiveVehicles(
                AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson));
        final Garage garage = new Garage();
        // A null result becomes an empty list, so subscribers always receive a garage whose
        // vehicle list is not null.
        garage.setVehicles(vehicles != null ? vehicles : new LinkedList());
        garage.setIsFromDb(true);
        subscriber.onNext(garage);
        subscriber.onCompleted();
    }
}
