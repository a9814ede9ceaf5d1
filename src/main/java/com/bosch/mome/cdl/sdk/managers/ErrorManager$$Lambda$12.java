/*
 * Stores every dtc of an array through ErrorManager$$Lambda$13. Each inner collect starts from the
 * whole array, so the result emits that same array once per element: three dtcs give three
 * emissions of the array, and an empty array gives none.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import rx.Observable;
import rx.functions.Func1;

public final class ErrorManager$$Lambda$12
implements Func1 {
    private final ErrorManager manager;

    private ErrorManager$$Lambda$12(ErrorManager errorManager) {
        this.manager = errorManager;
    }

    public static ErrorManager$$Lambda$12 create(ErrorManager errorManager) {
        return new ErrorManager$$Lambda$12(errorManager);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        Dtc[] dtcs = (Dtc[])object;
        return Observable.from(dtcs).flatMap(ErrorManager$$Lambda$13.create(errorManager, dtcs));
    }
}
