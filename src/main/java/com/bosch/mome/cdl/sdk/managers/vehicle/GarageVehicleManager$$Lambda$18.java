/*
 * A flatMap step that discards the synchronizer's results and re-reads the stored garage instead.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Once GarageSynchronizer is done, emits the garage as it now stands in the database: every
 * vehicle of it, for VehicleSyncManager to sync their connected vehicles and keep those.
 */
public final class GarageVehicleManager$$Lambda$18 implements Func1<List<List<GarageVehicle>>, Observable<List<GarageVehicle>>> {
    private final GarageVehicleManager manager;

    private GarageVehicleManager$$Lambda$18(GarageVehicleManager manager) {
        this.manager = manager;
    }

    public static GarageVehicleManager$$Lambda$18 create(GarageVehicleManager manager) {
        return new GarageVehicleManager$$Lambda$18(manager);
    }

    @Override
    public Observable<List<GarageVehicle>> call(List<List<GarageVehicle>> results) {
        // The results argument is never read. A garage without a vehicle list maps to an empty
        // list, so downstream steps always get a non-null list.
        return manager.refreshGarageFromDb().map(garage -> garage.getVehicles() != null ? garage.getVehicles() : new ArrayList<GarageVehicle>());
    }
}
