/*
 * Last step of the REMOVE branch. After the reduced set is saved, it records the content update
 * time for the vehicle.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$19 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final GarageVehicle arg$2;

    private DiaxIdentManager$$Lambda$19(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$19 lambdaFactory$(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$19(diaxIdentManager, garageVehicle);
    }

    @Override
    public final Object call(Object obj) {
        DiaxIdentManager.markContentUpdated(this.arg$1.preferences, this.arg$2);
        // Returning an empty Observable means a removed entry adds no File to the list that
        // setupDiaxDatabasesConfig gathers.
        return Observable.empty();
    }
}
