/*
 * Marks every stored error left unmatched by ErrorManager$$Lambda$30 as fixed and writes each
 * change to the database. It then returns a one-item stream, so the flatMap in
 * ErrorManager$$Lambda$1 emits exactly one null per pass.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

final class ErrorManager$$Lambda$31
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$31(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$31 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$31(errorManager);
    }

    @Override
    public final Object call(Object object) {
        // the remaining stored errors were not read again, so they are marked as fixed
        for (Error error : (List<Error>)object) {
            error.setFixed(true);
            // The update status is only logged; a failed update does not stop the loop.
            long l = this.manager.errorDatabaseService.updateError(error);
            Timber.d("fixed error: %s code: %s status: %s", error.getUuid(), error.getDtc(), l);
        }
        return Observable.just((Object)null);
    }
}
