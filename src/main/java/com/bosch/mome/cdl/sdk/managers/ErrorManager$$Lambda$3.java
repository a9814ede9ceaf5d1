package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps a vehicle to a deferred stream of the errors that ErrorManager$4 queries for it with both
 * filters null. The query runs only when the returned Observable is subscribed, and it emits the
 * list once with dtc models attached to parent errors only.
 */
public final class ErrorManager$$Lambda$3
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$3(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$3 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$3(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        String vehicleId = ((GarageVehicle)object).getVehicleId();
        return Observable.create(new ErrorManager$4(errorManager, vehicleId));
    }
}
