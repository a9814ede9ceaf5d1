/*
 * Maps a mileage returned by the fallback lookup to the captured vehicle or to null. On success it
 * resets the shared Ident status to NOT_COMPLETED so that the end of the pipeline reports OK.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.functions.Func1;

final class Ident$$Lambda$11 implements Func1
{
    private final Ident ident;
    private final GarageVehicle vehicle;

    private Ident$$Lambda$11(Ident identManager, GarageVehicle vehicle)
    {
        this.ident = identManager;
        this.vehicle = vehicle;
    }

    public static Func1 lambdaFactory$(Ident identManager, GarageVehicle vehicle)
    {
        return new Ident$$Lambda$11(identManager, vehicle);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = this.vehicle;

        // Stays null when no mileage was found, so later stages pass null through and the status
        // keeps the value an earlier step wrote.
        GarageVehicle carUpdate = null;
        Mileage mileageFromPref = (Mileage)object;
        if (mileageFromPref != null)
        {
            identManager.status = IdentStatus.NOT_COMPLETED;
            carUpdate = vehicle;
            vehicle.getVehicleId();
        }
        return carUpdate;
    }
}
