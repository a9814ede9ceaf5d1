/*
 * Decides how to sync a vehicle's content from the posted configuration (remote) and the first
 * stored set (stored), either of which may be null. Each branch returns an Observable of database
 * files. Sets without entries are filtered out before any download, except where the remote
 * configuration failed.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;

import rx.Observable;
import rx.functions.Func2;

final /* synthetic */ class DiaxIdentManager$$Lambda$23 implements Func2 {
    private final DiaxIdentManager arg$1;
    private final String arg$2;
    private final GarageVehicle arg$3;
    private final VehicleRequest arg$4;
    private final String arg$5;

    private DiaxIdentManager$$Lambda$23(DiaxIdentManager diaxIdentManager, String softwareVersion, GarageVehicle garageVehicle,
            VehicleRequest vehicleRequest, String dongleVersion) {
        this.arg$1 = diaxIdentManager;
        this.arg$2 = softwareVersion;
        this.arg$3 = garageVehicle;
        this.arg$4 = vehicleRequest;
        this.arg$5 = dongleVersion;
    }

    public static DiaxIdentManager$$Lambda$23 lambdaFactory$(DiaxIdentManager diaxIdentManager, String softwareVersion,
            GarageVehicle garageVehicle, VehicleRequest vehicleRequest, String dongleVersion) {
        return new DiaxIdentManager$$Lambda$23(diaxIdentManager, softwareVersion, garageVehicle, vehicleRequest, dongleVersion);
    }

    /**
     * Compares the posted configuration with the stored content set and syncs the content accordingly.
     */
    @Override
    public final Object call(Object remote, Object stored) {
        DiaxIdentManager manager = this.arg$1;
        String softwareVersion = this.arg$2;
        GarageVehicle vehicle = this.arg$3;
        VehicleRequest request = this.arg$4;
        String dongleVersion = this.arg$5;
        ContentSet remoteSet = (ContentSet) remote;
        ContentSet storedSet = (ContentSet) stored;
        Object[] logArgs = {remoteSet, storedSet};
        // Nothing is stored yet. The remote set is saved, or an empty set tagged with the software
        // version if the post failed too. Every entry of the saved set is then downloaded directly
        // through DiaxIdentManager$$Lambda$31, with no status request.
        if (storedSet == null) {
            ContentSet setToSave = remoteSet == null ? new ContentSet(null, softwareVersion) : remoteSet;
            return manager.vehicleProvider.saveDiaxContentSet(setToSave, vehicle.getVehicleId())
                    .filter(DiaxIdentManager.hasEntriesFilter)
                    .flatMap(DiaxIdentManager$$Lambda$31.lambdaFactory$(manager, softwareVersion, request, dongleVersion));
        }
        // The remote post failed but a stored set exists. The stored set is checked against the
        // backend through syncContentSet, and this path has no hasEntries filter.
        if (remoteSet == null) {
            return Observable.just(storedSet)
                    .flatMap(DiaxIdentManager$$Lambda$32.lambdaFactory$(manager, dongleVersion, softwareVersion, request, vehicle, storedSet));
        }
        // The configuration is unchanged. A status sync runs only when the stored set has entries,
        // and nothing is saved.
        if (remoteSet.equals(storedSet)) {
            return Observable.just(storedSet).filter(DiaxIdentManager.hasEntriesFilter)
                    .flatMap(DiaxIdentManager$$Lambda$33.lambdaFactory$(manager, dongleVersion, softwareVersion, request, vehicle, storedSet));
        }
        // The configuration changed. The remote set is saved and the update time is recorded on
        // every emission of the save. The saved set is then synced, with the old stored set's
        // local files as the fallback.
        return manager.vehicleProvider.saveDiaxContentSet(remoteSet, vehicle.getVehicleId())
                .doOnNext(DiaxIdentManager$$Lambda$34.lambdaFactory$(manager, vehicle)).filter(DiaxIdentManager.hasEntriesFilter)
                .flatMap(DiaxIdentManager$$Lambda$35.lambdaFactory$(manager, dongleVersion, softwareVersion, request, vehicle, storedSet));
    }
}
