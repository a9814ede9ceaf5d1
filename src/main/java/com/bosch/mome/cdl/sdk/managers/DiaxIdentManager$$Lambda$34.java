/*
 * doOnNext after a changed remote configuration is saved. It records the current time as the
 * vehicle's content update through markContentUpdated.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$34 implements Action1 {
    private final DiaxIdentManager arg$1;
    private final GarageVehicle arg$2;

    private DiaxIdentManager$$Lambda$34(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$34 lambdaFactory$(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$34(diaxIdentManager, garageVehicle);
    }

    @Override
    public final void call(Object obj) {
        // This runs for every emission of the save and before the hasEntries filter, so the time
        // is written even when the saved set has no entries.
        DiaxIdentManager.markContentUpdated(this.arg$1.preferences, this.arg$2);
    }
}
