/*
 * Replaces a list of databases with the captured vehicle, so a database-loading stream can
 * continue as a vehicle stream. The list's content does not affect the result, and an empty list
 * gives the same vehicle.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.List;

import rx.functions.Func1;

final class Ident$$Lambda$8 implements Func1
{
    private final GarageVehicle vehicle;

    private Ident$$Lambda$8(GarageVehicle vehicle)
    {
        this.vehicle = vehicle;
    }

    public static Func1 lambdaFactory$(GarageVehicle vehicle)
    {
        return new Ident$$Lambda$8(vehicle);
    }

    @Override
    public Object call(Object object) {
        GarageVehicle vehicle = this.vehicle;
        List<?> databases = (List<?>)object;
        return vehicle;
    }
}
