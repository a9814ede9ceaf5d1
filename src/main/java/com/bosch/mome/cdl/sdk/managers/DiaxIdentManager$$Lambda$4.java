/*
 * Handles the backend's configuration status answer in syncContentSet. Each status entry is
 * streamed and handled by DiaxIdentManager$$Lambda$8 according to its status.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class DiaxIdentManager$$Lambda$4 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final VehicleRequest arg$3;
    private final String arg$4;
    /**
     * The vehicle to which REMOVE and UPDATE handling write back: the stored set and the update
     * time.
     */
    private final GarageVehicle arg$5;

    private DiaxIdentManager$$Lambda$4(DiaxIdentManager diaxIdentManager, String softwareVersion, VehicleRequest vehicleRequest,
            String dongleVersion, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = softwareVersion;
        this.arg$3 = vehicleRequest;
        this.arg$4 = dongleVersion;
        this.arg$5 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$4 lambdaFactory$(DiaxIdentManager diaxIdentManager, String softwareVersion,
            VehicleRequest vehicleRequest, String dongleVersion, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$4(diaxIdentManager, softwareVersion, vehicleRequest, dongleVersion, garageVehicle);
    }

    @Override
    public final Object call(Object contentSetStatus) {
        DiaxIdentManager manager = this.arg$1;
        String softwareVersion = this.arg$2;
        VehicleRequest request = this.arg$3;
        String dongleVersion = this.arg$4;
        GarageVehicle vehicle = this.arg$5;
        // flatMap merges the per-entry streams, so VALID, UPDATE and REMOVE entries are handled
        // concurrently and their files interleave. Field order differs from the factory of
        // DiaxIdentManager$$Lambda$8, so the arguments are reordered here.
        return Observable.from(((ContentSetStatus) contentSetStatus).getEntry())
                .flatMap(DiaxIdentManager$$Lambda$8.lambdaFactory$(manager, dongleVersion, softwareVersion, request, vehicle));
    }
}
