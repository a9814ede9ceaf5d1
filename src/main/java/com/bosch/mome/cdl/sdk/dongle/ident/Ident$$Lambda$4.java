/*
 * Prepares the DIAX database for one vehicle through the strategy of the Ident's DiaxIdentProvider
 * and emits the same vehicle on success. Any error is absorbed: status becomes DONGLE_ID_NOT_SET,
 * the failure is logged, and the stream continues with null instead of terminating.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

final class Ident$$Lambda$4 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$4(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$4(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        GarageVehicle vehicle = (GarageVehicle) object;

        if (vehicle == null) return Observable.just(null);

        // The database result is discarded by mapping to the vehicle, which keeps the pipeline's
        // element a GarageVehicle.
        return identManager.diaxIdentProvider.getStrategy()
                .getDiaxDatabase(vehicle, identManager.diaxIdentProvider, identManager.context)
                .map(vehicles -> vehicle)
                .doOnError(throwable -> {
                    identManager.status = IdentStatus.DONGLE_ID_NOT_SET;
                    Timber.d(throwable, "Ident part of setup diax db failed!");
                })
                .onErrorResumeNext(Observable.just(null));
    }
}
