/*
 * Turns a VIN into a stream that emits a garage vehicle. A null VIN yields null and leaves the
 * status as it is. The fixed dash string yields null with VIN_NOT_SUPPORTED when
 * VinReader.notSupportedAvailable() returns true. Any other VIN is looked up through
 * GarageProvider.getGarageVehicleByVin.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.dongle.VinReader;

import rx.Observable;
import rx.functions.Func1;

final class Ident$$Lambda$3 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$3(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$3(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        String vin = (String)object;
        // The status is left untouched, so a value set earlier, such as NOT_LOGGED_IN, is the one
        // reported.
        if (vin == null)
        {
            return Observable.just(null);
        }
        // Both conditions must hold. If notSupportedAvailable() returns false, the dash string
        // goes to the garage lookup like any other VIN.
        if (vin.equals("-----------------") && VinReader.notSupportedAvailable())
        {
            identManager.status = IdentStatus.VIN_NOT_SUPPORTED;
            return Observable.just(null);
        }
        return identManager.garageProvider.getGarageVehicleByVin(vin).map(vehicle -> {
            if (vehicle == null)
            {
                identManager.status = IdentStatus.CAR_NOT_FOUND;
            } else
            {
                vehicle.getVehicleId();
            }
            return vehicle;
        });
    }
}
