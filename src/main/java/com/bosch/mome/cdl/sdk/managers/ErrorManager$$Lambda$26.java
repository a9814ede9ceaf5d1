/*
 * Inserts one fetched dtc description through the error database service and returns the insert
 * status. ErrorManager$$Lambda$22 maps each description through it, so the insert happens as the
 * description is emitted, and ErrorManager$$Lambda$24 later reads the status.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ErrorDatabaseService;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import rx.functions.Func1;

final class ErrorManager$$Lambda$26
implements Func1 {
    private final ErrorDatabaseService errorDatabaseService;

    private ErrorManager$$Lambda$26(ErrorDatabaseService errorDatabaseService) {
        this.errorDatabaseService = errorDatabaseService;
    }

    public static ErrorManager$$Lambda$26 create(ErrorDatabaseService errorDatabaseService) {
        return new ErrorManager$$Lambda$26(errorDatabaseService);
    }

    @Override
    public final Object call(Object object) {
        return this.errorDatabaseService.insertDtc((Dtc)object);
    }
}
