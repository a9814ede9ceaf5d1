/*
 * Fetches the stored mileage for a non-null vehicle and hands it to Ident$$Lambda$1 with that
 * vehicle captured. A null vehicle passes through as null without any lookup.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

final class Ident$$Lambda$5 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$5(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$5(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = (GarageVehicle)object;

        if (vehicle == null) return Observable.just(null);

        // A new Ident$$Lambda$1 is created per vehicle so that its fallback lookup uses this
        // vehicle's id.
        return identManager.mileageProvider.getMileageForVehicle(vehicle.getVehicleId()).flatMap(Ident$$Lambda$1.lambdaFactory$(identManager, vehicle));
    }
}
