/*
 * Handles one entry of the backend's status answer. VALID keeps or fetches the database, UPDATE
 * downloads a new one, and REMOVE takes the entry out of the stored set. Each branch yields at
 * most one File, and errors in the VALID and UPDATE branches are logged and swallowed. The flatMap
 * in DiaxIdentManager$$Lambda$4 merges all branches.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentRequest;
import com.bosch.mome.cdl.sdk.model.diax.ContentSetStatus;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeRedo;

import timber.log.Timber;

final /* synthetic */ class DiaxIdentManager$$Lambda$8 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final String arg$3;
    private final VehicleRequest arg$4;
    private final GarageVehicle arg$5;

    private DiaxIdentManager$$Lambda$8(DiaxIdentManager diaxIdentManager, String dongleVersion, String softwareVersion,
            VehicleRequest vehicleRequest, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = dongleVersion;
        this.arg$3 = softwareVersion;
        this.arg$4 = vehicleRequest;
        this.arg$5 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$8 lambdaFactory$(DiaxIdentManager diaxIdentManager, String dongleVersion,
            String softwareVersion, VehicleRequest vehicleRequest, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$8(diaxIdentManager, dongleVersion, softwareVersion, vehicleRequest, garageVehicle);
    }

    @Override
    public final Object call(Object statusEntry) {
        DiaxIdentManager manager = this.arg$1;
        String dongleVersion = this.arg$2;
        String softwareVersion = this.arg$3;
        VehicleRequest request = this.arg$4;
        GarageVehicle vehicle = this.arg$5;
        ContentSetStatus.Entry entry = (ContentSetStatus.Entry) statusEntry;
        // A null status throws a NullPointerException from this switch.
        switch (entry.getStatus()) {
            case VALID:
                // The local check runs first. If hasDiaxContentDb emits an item, take(1) ends the
                // stream before the download is subscribed. The download runs only when that check
                // completes without emitting.
                return Observable.concat(manager.vehicleProvider.hasDiaxContentDb(
                        entry.getContentEntry().databaseFileName(manager.contentExtension), manager.contentDirectory),
                        OnSubscribeRedo.retry(manager.webService.getDiaxContent(dongleVersion, softwareVersion,
                                new ContentRequest(entry.getContentEntry(), request))
                                .map(DiaxIdentManager$$Lambda$11.lambdaFactory$()), 2L)
                                .map(DiaxIdentManager$$Lambda$12.lambdaFactory$(manager, entry)))
                        .take(1).doOnError(DiaxIdentManager$$Lambda$13.lambdaFactory$())
                        .onErrorResumeNext(Observable.empty());
            case UPDATE:
                // The download comes first and the local check is used only if the download
                // completes without a file. A download error after all retries does not fall back
                // to the existing file: it is logged and the entry yields nothing.
                return Observable.concat(OnSubscribeRedo.retry(manager.webService.getDiaxContent(dongleVersion, softwareVersion,
                                new ContentRequest(entry.getContentEntry(), request))
                                .map(DiaxIdentManager$$Lambda$14.lambdaFactory$()), 2L)
                                .map(DiaxIdentManager$$Lambda$15.lambdaFactory$(manager, entry)),
                        manager.vehicleProvider.hasDiaxContentDb(
                                entry.getContentEntry().databaseFileName(manager.contentExtension), manager.contentDirectory))
                        .take(1).doOnNext(DiaxIdentManager$$Lambda$16.lambdaFactory$(manager, vehicle))
                        .doOnError(DiaxIdentManager$$Lambda$17.lambdaFactory$()).onErrorResumeNext(Observable.empty());
            case REMOVE:
                // Every emission of the stored set leads to a save without the entry.
                // DiaxIdentManager$$Lambda$19 then records the update time, and no File is
                // emitted.
                return manager.vehicleProvider.getDiaxContentSet(vehicle.getVehicleId())
                        .flatMap(DiaxIdentManager$$Lambda$18.lambdaFactory$(manager, entry, vehicle))
                        .flatMap(DiaxIdentManager$$Lambda$19.lambdaFactory$(manager, vehicle));
            default:
                // Any other status is logged and adds no file.
                Timber.e("Unhandled entry status! " + entry.getStatus());
                return Observable.empty();
        }
    }
}
