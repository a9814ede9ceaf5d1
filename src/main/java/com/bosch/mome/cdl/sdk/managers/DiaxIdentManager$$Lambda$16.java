/*
 * doOnNext of the UPDATE branch in DiaxIdentManager$$Lambda$8. It records the current time as the
 * vehicle's content update through markContentUpdated.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action1;

final /* synthetic */ class DiaxIdentManager$$Lambda$16 implements Action1 {
    private final DiaxIdentManager arg$1;
    private final GarageVehicle arg$2;

    private DiaxIdentManager$$Lambda$16(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$16 lambdaFactory$(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$16(diaxIdentManager, garageVehicle);
    }

    @Override
    public final void call(Object obj) {
        // This runs after take(1), so it runs at most once per entry and only when a file was
        // actually emitted. It reads the package-private preferences field of the manager.
        DiaxIdentManager.markContentUpdated(this.arg$1.preferences, this.arg$2);
    }
}
