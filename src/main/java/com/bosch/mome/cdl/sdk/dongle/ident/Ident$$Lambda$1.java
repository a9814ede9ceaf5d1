/*
 * Handles the mileage result for one captured vehicle. A present mileage passes the vehicle on. A
 * null mileage sets the shared status to MILEAGE_NOT_SET and falls back to
 * MileageProvider.getMileage. The fallback sets status back to NOT_COMPLETED and emits the vehicle
 * only when it finds a mileage; otherwise it emits null so later stages skip the vehicle.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.Observable;
import rx.functions.Func1;

final class Ident$$Lambda$1 implements Func1
{
    private final Ident ident;
    private final GarageVehicle vehicle;

    private Ident$$Lambda$1(Ident identManager, GarageVehicle vehicle)
    {
        this.ident = identManager;
        this.vehicle = vehicle;
    }

    public static Func1 lambdaFactory$(Ident identManager, GarageVehicle vehicle)
    {
        return new Ident$$Lambda$1(identManager, vehicle);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = this.vehicle;
        Mileage mileage = (Mileage)object;

        if (mileage == null)
        {
            // Set before getMileage is called, because that call receives the current status as
            // its first argument.
            identManager.status = IdentStatus.MILEAGE_NOT_SET;

            return Observable.just(null).flatMap(o -> {
                return identManager.mileageProvider.getMileage(identManager.status, vehicle.getVehicleId()).map(mileageFromPref -> {
                    GarageVehicle carUpdate = null;
                    if (mileageFromPref != null)
                    {
                        identManager.status = IdentStatus.NOT_COMPLETED;
                        carUpdate = vehicle;
                        vehicle.getVehicleId();
                    }

                    // A null here marks the vehicle as unresolved, so downstream stages pass null
                    // through.
                    return carUpdate;
                });
            });
        }

        vehicle.getVehicleId();

        return Observable.just(vehicle);
    }
}
