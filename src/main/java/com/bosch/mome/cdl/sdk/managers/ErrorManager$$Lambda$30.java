/*
 * Merges a map of newly read errors, keyed by dtc code, into a vehicle's stored errors as the map
 * step of ErrorManager$$Lambda$1, and hands unmatched stored errors on to ErrorManager$$Lambda$31.
 * For example, stored [A with uuid u1 and mileage 1000, C] read against {A at 1200, B} works as
 * follows. A is inserted as a child of u1 with first mileage 1000, B is inserted as a new error,
 * and [C] is returned.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

import timber.log.Timber;

final class ErrorManager$$Lambda$30
implements Func1 {
    private final ErrorManager manager;
    private final Map errors;
    private final String vehicleId;

    private ErrorManager$$Lambda$30(ErrorManager errorManager, Map map, String vehicleId) {
        this.manager = errorManager;
        this.errors = map;
        this.vehicleId = vehicleId;
    }

    public static ErrorManager$$Lambda$30 create(ErrorManager errorManager, Map map, String vehicleId) {
        return new ErrorManager$$Lambda$30(errorManager, map, vehicleId);
    }

    /**
     * Stores the read errors: an error whose code matches a stored one becomes its child,
     * any other is stored as a new error. Returns the stored errors left without a match.
     */
    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        Map map = this.errors;
        String vehicleId = this.vehicleId;
        List storedErrors = (List)object;
        // With a null stored list, every read error is stored as new and an empty list is
        // returned, so nothing gets marked as fixed.
        if (storedErrors == null) {
            storedErrors = new ArrayList();
        }
        Timber.d("Errors to update db size: %s", Integer.valueOf(storedErrors.size()));
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            long l;
            String code = (String)iterator.next();
            Error error = (Error)map.get(code);
            boolean found = false;
            int index = 0;
            // Linear search in list order, so the first stored error with an equal code becomes
            // the parent.
            do {
                if (index >= storedErrors.size()) break;
                Error storedError = (Error)storedErrors.get(index);
                if (storedError.getDtc().equals(code)) {
                    error.setParentUUID(storedError.getUuid());
                    error.setFirstMileage(storedError.getMileage());
                    // A zero mileage is only logged; the child error is still inserted.
                    if (error.getMileage() == 0.0f) {
                        Timber.d("Mileage for child error is 0! It shouldn't happen and should be investigated");
                    }
                    l = errorManager.errorDatabaseService.insertError(error);
                    Timber.d("insert child error: %s parent uuid: %s code: %s tr: %s status: %s", error.getUuid(), error.getParentUUID(), error.getDtc(), index, l);
                    // Removing the match stops one stored error from parenting a second read error
                    // and keeps it out of the returned list. If two stored errors share a code,
                    // only the first is matched and the second is returned for fixing.
                    storedErrors.remove(index);
                    found = true;
                    break;
                }
                ++index;
            } while (true);
            if (found) continue;
            error.setFixed(false);
            error.setVehicleId(vehicleId);
            if (error.getMileage() == 0.0f) {
                Timber.d("Mileage for new error is 0! It shouldn't happen and should be investigated");
            }
            // The insert status is only logged, never checked, so a failed insert does not stop
            // the loop.
            l = errorManager.errorDatabaseService.insertError(error);
            Timber.d("insert new error: %s code: %s status: %s", error.getUuid(), error.getDtc(), l);
        }
        return storedErrors;
    }
}
