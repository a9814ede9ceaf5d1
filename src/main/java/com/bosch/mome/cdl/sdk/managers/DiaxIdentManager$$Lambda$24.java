/*
 * Step after the file list is gathered in DiaxIdentManager$$Lambda$2. It applies the rb key filter
 * for those files through setupRbKeyFilter, using the manager's context and the captured vehicle.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.List;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$24 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final GarageVehicle arg$2;

    private DiaxIdentManager$$Lambda$24(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$24 lambdaFactory$(DiaxIdentManager diaxIdentManager, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$24(diaxIdentManager, garageVehicle);
    }

    @Override
    public final Object call(Object files) {
        // Emits the same list when no diax restart is needed. Otherwise it emits nothing, which
        // ends the chain before the cleanup in DiaxIdentManager$$Lambda$25.
        return DiaxIdentManager.setupRbKeyFilter((List) files, this.arg$1.context, this.arg$2);
    }
}
