/*
 * The network call starts only when this observable is subscribed, not when it is created.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.Garage;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the current account's garage as the server returns it, for GarageSynchronizer to count
 * against. The request is sent on each subscription; its errors reach the subscriber.
 */
public class GarageVehicleManager$3 implements Observable.OnSubscribe<Garage> {
    private final GarageVehicleManager manager;

    public GarageVehicleManager$3(GarageVehicleManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super Garage> subscriber) {
        // The subscriber is handed straight to the web observable, so its items, error and
        // completion arrive unchanged. A stored account is expected, because getUserId is called
        // on retrieve's result.
        manager.webService.getGarage(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson).getUserId())
                .subscribe(subscriber);
    }
}
