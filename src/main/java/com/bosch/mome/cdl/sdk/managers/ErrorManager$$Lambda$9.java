/*
 * Fetches missing dtc details for one vehicle. Stored errors come from ErrorManager$1; a null list
 * is dropped, and the list is flattened so that only errors without a dtc model reach
 * ErrorManager$$Lambda$22. The step reports one SyncStatus of type ERROR.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

public final class ErrorManager$$Lambda$9
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$9(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$9 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$9(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        String vehicleId = ((GarageVehicle)object).getVehicleId();
        // fetches and stores the dtc details of errors that have none yet
        Observable observable = Observable.create(new ErrorManager$1(errorManager, vehicleId)).filter(ErrorManager$$Lambda$19.getInstance()).flatMap(ErrorManager$$Lambda$20.getInstance()).filter(ErrorManager$$Lambda$21.getInstance()).flatMap(ErrorManager$$Lambda$22.create(errorManager));
        ErrorManager$$Lambda$23 statusFactory = ErrorManager$$Lambda$23.getInstance();
        ErrorManager$$Lambda$24 resultLogger = ErrorManager$$Lambda$24.getInstance();
        // collect emits its state only once the source completes, so the status arrives once, even
        // when no error lacked a model. A fetch error replaces it with onError.
        return observable.collect(statusFactory, resultLogger);
    }
}
