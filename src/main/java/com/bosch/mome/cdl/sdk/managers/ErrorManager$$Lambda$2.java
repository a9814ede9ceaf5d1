/*
 * Map step that attaches the stored dtc model to an error through ErrorManager.attachDtcModel and
 * returns the same instance, changed in place. An error whose code has no stored dtc passes
 * through unchanged.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import rx.functions.Func1;

public final class ErrorManager$$Lambda$2
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$2(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$2 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$2(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        Error error = (Error)object;
        errorManager.attachDtcModel(error);
        return error;
    }
}
