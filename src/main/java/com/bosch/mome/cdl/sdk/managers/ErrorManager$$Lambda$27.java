/*
 * Uploads one locally held error through the error web service. ErrorManager$$Lambda$6 flatMaps
 * its list through this, and ErrorManager$$Lambda$29 casts each emitted item to Error, so the call
 * must emit Error values.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import rx.functions.Func1;

final class ErrorManager$$Lambda$27
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$27(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$27 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$27(errorManager);
    }

    @Override
    public final Object call(Object object) {
        return this.manager.errorWebService.addError((Error)object);
    }
}
