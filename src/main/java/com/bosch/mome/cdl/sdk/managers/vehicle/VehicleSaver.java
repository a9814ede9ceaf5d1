/*
 * An RxJava map step that writes the vehicle fixed at creation for the account read from
 * preferences. The incoming flag chooses between update and insert, and the step returns the
 * database service's result and publishes UPDATED or ADDED on the manager's event subject.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.model.cars.GarageEvent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class VehicleSaver implements Func1<Boolean, Long> {

    private final GarageVehicleManager manager;

    private final GarageVehicle vehicle;

    private VehicleSaver(GarageVehicleManager manager, GarageVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static VehicleSaver create(GarageVehicleManager manager, GarageVehicle vehicle) {
        return new VehicleSaver(manager, vehicle);
    }

    @Override
    public Long call(Boolean exists) {
        // exists is unboxed, so it must not be null. True means the vehicle is already stored, so
        // it is updated; false inserts it. Either way the event is published after the write,
        // whatever count the service returns.
        if (exists) {
            long result = manager.databaseService.update(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle);
            manager.eventSubject.onNext(new Pair<>(GarageEvent.UPDATED, vehicle));
            return result;
        } else {
            long result = manager.databaseService.insert(AccountBase.retrieve(manager.accountManager.preferences, manager.accountManager.gson), vehicle);
            manager.eventSubject.onNext(new Pair<>(GarageEvent.ADDED, vehicle));
            return result;
        }
    }
}
