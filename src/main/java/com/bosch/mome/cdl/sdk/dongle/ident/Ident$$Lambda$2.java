/*
 * Checks a garage lookup result. A null vehicle sets the shared Ident status to CAR_NOT_FOUND, and
 * the value is passed on unchanged whether it is null or not.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

final class Ident$$Lambda$2 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$2(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$2(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = (GarageVehicle)object;

        if (vehicle == null) {
            identManager.status = IdentStatus.CAR_NOT_FOUND;
        } else {
            vehicle.getVehicleId();
        }
        // Returning null lets every later stage short-circuit on its own null check.
        return vehicle;
    }
}
