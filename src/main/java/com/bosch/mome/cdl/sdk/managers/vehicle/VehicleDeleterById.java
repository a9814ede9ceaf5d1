/*
 * An RxJava flatMap step that deletes the stored vehicle with the id fixed at creation for the
 * account read from preferences. It emits the database service's result, then publishes a DELETED
 * event for the vehicle that arrived through the stream.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

public final class VehicleDeleterById implements Func1<GarageVehicle, Observable<Integer>> {

    private final GarageVehicleManager manager;

    private final String vehicleId;

    private VehicleDeleterById(GarageVehicleManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    public static VehicleDeleterById create(GarageVehicleManager manager, String vehicleId) {
        return new VehicleDeleterById(manager, vehicleId);
    }

    @Override
    public Observable<Integer> call(GarageVehicle vehicle) {
        // Observable.just runs the deletion as soon as call is invoked. The event is published
        // only after the single result is emitted and the stream completes, so it always follows
        // the deletion.
        return Observable.just(manager.databaseService.deleteVehicleById(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicleId)).doOnCompleted(
                () -> manager.eventSubject.onNext(new Pair<>(GarageEvent.DELETED, vehicle)));
    }
}
