/*
 * Keeps only errors that still carry no dtc model, meaning ErrorManager.attachDtcModel found no
 * stored dtc for their code. ErrorManager$$Lambda$22 therefore fetches details for those errors
 * alone.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import rx.functions.Func1;

final class ErrorManager$$Lambda$21
implements Func1 {
    private static final ErrorManager$$Lambda$21 instance = new ErrorManager$$Lambda$21();

    private ErrorManager$$Lambda$21() {
    }

    public static ErrorManager$$Lambda$21 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object object) {
        Error error = (Error)object;
        return error.getDtcModel() == null;
    }
}
