/*
 * Runs once the dongle has reported its diax version. It works out the dongle version to send,
 * posts the vehicle configuration, and pairs the answer with the first stored ContentSet. It hands
 * that pair to DiaxIdentManager$$Lambda$23, which yields the database files. Those files are then
 * gathered into one list, run through the rb key filter, and followed by a cleanup of local files
 * that no stored set refers to.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeRedo;

import timber.log.Timber;

public final /* synthetic */ class DiaxIdentManager$$Lambda$2 implements Func1 {
    private final DiaxIdentManager arg$1;
    private final GarageVehicle arg$2;
    private final VehicleRequest arg$3;

    /**
     * Parameter order differs from the field numbering: arg$3 holds the request and arg$2 holds
     * the vehicle.
     */
    private DiaxIdentManager$$Lambda$2(DiaxIdentManager diaxIdentManager, VehicleRequest vehicleRequest, GarageVehicle garageVehicle) {
        this.arg$1 = diaxIdentManager;
        this.arg$3 = vehicleRequest;
        this.arg$2 = garageVehicle;
    }

    public static DiaxIdentManager$$Lambda$2 lambdaFactory$(DiaxIdentManager diaxIdentManager, VehicleRequest vehicleRequest, GarageVehicle garageVehicle) {
        return new DiaxIdentManager$$Lambda$2(diaxIdentManager, vehicleRequest, garageVehicle);
    }

    @Override
    public final Object call(Object str) {
        DiaxIdentManager manager = this.arg$1;
        VehicleRequest request = this.arg$3;
        GarageVehicle vehicle = this.arg$2;
        String[] versionParts = DiaXVersionRemoteDiagnosis.parseVersion((String) str);
        // Outside demo mode the version must parse into exactly two parts. If it doesn't, a single
        // null item is emitted and no configuration request or stored-set lookup is made.
        if (!DongleManager.isDemoMode() && (versionParts == null || versionParts.length != 2)) {
            Timber.e("Error parsing the version of the dongle.");
            return Observable.just((Object) null);
        }
        String dongleVersion;
        // Demo mode always sends "00", even when parsing failed. Otherwise the first of the two
        // parsed parts is sent as the dongle version.
        if (DongleManager.isDemoMode()) {
            dongleVersion = "00";
        } else {
            dongleVersion = versionParts[0];
        }
        // retry with 2L resubscribes up to twice after a failed post, so there are at most three
        // attempts. A final failure becomes a null set, which DiaxIdentManager$$Lambda$23 handles
        // as "no remote configuration".
        Observable configuration = OnSubscribeRedo.retry(manager.webService.postConfiguration(dongleVersion, "2.1", request), 2L)
                .onErrorResumeNext(Observable.just((ContentSet) null));
        String vehicleId = vehicle.getVehicleId();
        // take(1) with defaultIfEmpty(null) makes the stored side give exactly one value, so zip
        // can fire once. The Observable of files made by DiaxIdentManager$$Lambda$23 is flattened
        // by merge and gathered by toList before the rb key filter runs.
        return Observable.merge(Observable.zip(configuration,
                manager.vehicleProvider.getDiaxContentSet(vehicleId).take(1).defaultIfEmpty((ContentSet) null),
                DiaxIdentManager$$Lambda$23.lambdaFactory$(manager, "2.1", vehicle, request, dongleVersion))).toList()
                .flatMap(DiaxIdentManager$$Lambda$24.lambdaFactory$(manager, vehicle))
                .flatMap(DiaxIdentManager$$Lambda$25.lambdaFactory$(manager));
    }
}
