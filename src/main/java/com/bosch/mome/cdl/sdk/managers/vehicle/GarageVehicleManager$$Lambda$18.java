package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Joins the per-garage results of GarageSynchronizer, collected by toList, into one list of synced
 * vehicles. Null results are skipped.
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
        final List<GarageVehicle> vehicles = new ArrayList<>();
        for (List<GarageVehicle> result : results) {
            if (result != null) {
                vehicles.addAll(result);
            }
        }
        return Observable.just(vehicles);
    }
}
