/*
 * Used when the posted configuration differs from the stored set. It syncs the newly saved set
 * with the backend through syncContentSet.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$35 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final String arg$3;
    private final VehicleRequest arg$4;
    private final GarageVehicle arg$5;
    /**
     * The set stored before the remote one replaced it. If the status request fails, existing
     * local files of these old entries are used rather than those of the new set.
     */
    private final ContentSet arg$6;

    private DiaxIdentManager$$Lambda$35(DiaxIdentManager diaxIdentManager, String dongleVersion, String softwareVersion,
            VehicleRequest vehicleRequest, GarageVehicle garageVehicle, ContentSet storedSet) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = dongleVersion;
        this.arg$3 = softwareVersion;
        this.arg$4 = vehicleRequest;
        this.arg$5 = garageVehicle;
        this.arg$6 = storedSet;
    }

    public static DiaxIdentManager$$Lambda$35 lambdaFactory$(DiaxIdentManager diaxIdentManager, String dongleVersion,
            String softwareVersion, VehicleRequest vehicleRequest, GarageVehicle garageVehicle, ContentSet storedSet) {
        return new DiaxIdentManager$$Lambda$35(diaxIdentManager, dongleVersion, softwareVersion, vehicleRequest, garageVehicle,
                storedSet);
    }

    @Override
    public final Object call(Object contentSet) {
        // The contentSet passed in is whatever saveDiaxContentSet emitted, after hasEntriesFilter
        // has made sure it has entries.
        return this.arg$1.syncContentSet((ContentSet) contentSet, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6);
    }
}
