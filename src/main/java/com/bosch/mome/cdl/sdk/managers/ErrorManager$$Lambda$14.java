/*
 * Supplies the collect state for ErrorManager$$Lambda$13 by returning the captured dtc array
 * itself. Every collect built from one instance therefore shares that array rather than getting a
 * new container.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import rx.functions.Func0;

final class ErrorManager$$Lambda$14
implements Func0 {
    private final Dtc[] dtcs;

    private ErrorManager$$Lambda$14(Dtc[] dtcs) {
        this.dtcs = dtcs;
    }

    public static ErrorManager$$Lambda$14 create(Dtc[] dtcs) {
        return new ErrorManager$$Lambda$14(dtcs);
    }

    @Override
    public final Object call() {
        return this.dtcs;
    }
}
