/*
 * Performs the same step as Ident$$Lambda$5: a null vehicle stays null, and otherwise the
 * vehicle's mileage is looked up and resolved by Ident$$Lambda$1. A null result from that step
 * drops the vehicle for later stages.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

final class Ident$$Lambda$6 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$6(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$6(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = (GarageVehicle)object;

        if (vehicle == null) return Observable.just(null);

        return identManager.mileageProvider.getMileageForVehicle(vehicle.getVehicleId()).flatMap(Ident$$Lambda$1.lambdaFactory$(identManager, vehicle));
    }
}
