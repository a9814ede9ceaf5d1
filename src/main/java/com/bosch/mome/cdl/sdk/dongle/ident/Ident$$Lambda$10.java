/*
 * Runs the fallback mileage lookup for one captured vehicle and ignores its input value. It calls
 * MileageProvider.getMileage with the Ident's current status and the vehicle id, then maps the
 * answer to the vehicle, or to null when no mileage comes back.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

final class Ident$$Lambda$10 implements Func1
{
    private final Ident ident;
    private final GarageVehicle vehicle;

    private Ident$$Lambda$10(Ident identManager, GarageVehicle vehicle)
    {
        this.ident = identManager;
        this.vehicle = vehicle;
    }

    public static Func1 lambdaFactory$(Ident identManager, GarageVehicle vehicle)
    {
        return new Ident$$Lambda$10(identManager, vehicle);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = this.vehicle;

        // The status argument is read when this runs, so the caller must have set it (for example
        // to MILEAGE_NOT_SET) beforehand.
        return identManager.mileageProvider.getMileage(identManager.status, vehicle.getVehicleId()).map(mileageFromPref -> {
            GarageVehicle carUpdate = null;
            if (mileageFromPref != null)
            {
                // Reset to NOT_COMPLETED so the final stage can turn it into OK. Without this
                // reset, a recovered mileage would still report MILEAGE_NOT_SET.
                identManager.status = IdentStatus.NOT_COMPLETED;
                carUpdate = vehicle;
                vehicle.getVehicleId();
            }

            return carUpdate;
        });
    }
}
