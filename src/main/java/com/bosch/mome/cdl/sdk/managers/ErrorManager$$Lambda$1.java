/*
 * Runs one merge pass for a vehicle from a map of newly read errors keyed by dtc code.
 * ErrorManager$1 loads the vehicle's stored errors, ErrorManager$$Lambda$30 stores the read errors
 * against them, and ErrorManager$$Lambda$31 marks the stored errors left unmatched as fixed.
 */
package com.bosch.mome.cdl.sdk.managers;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public final class ErrorManager$$Lambda$1
implements Func1 {
    private final ErrorManager manager;
    private final String vehicleId;

    private ErrorManager$$Lambda$1(ErrorManager errorManager, String vehicleId) {
        this.manager = errorManager;
        this.vehicleId = vehicleId;
    }

    public static ErrorManager$$Lambda$1 create(ErrorManager errorManager, String vehicleId) {
        return new ErrorManager$$Lambda$1(errorManager, vehicleId);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        String vehicleId = this.vehicleId;
        Map map = (Map)object;
        Timber.d("Errors to update map size: %s", Integer.valueOf(map.size()));
        // The order matters because ErrorManager$$Lambda$31 only receives the leftovers that
        // ErrorManager$$Lambda$30 returns; the database query runs when the returned stream is
        // subscribed.
        return Observable.create(new ErrorManager$1(errorManager, vehicleId)).map(ErrorManager$$Lambda$30.create(errorManager, map, vehicleId)).flatMap(ErrorManager$$Lambda$31.create(errorManager));
    }
}
