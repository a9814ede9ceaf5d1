/*
 * Inserts one dtc and wraps the insert status in a collect whose state is the captured array from
 * ErrorManager$$Lambda$14. The collect emits that array after ErrorManager$$Lambda$15 has checked
 * the status.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import rx.Observable;
import rx.functions.Func1;

final class ErrorManager$$Lambda$13
implements Func1 {
    private final ErrorManager manager;
    private final Dtc[] dtcs;

    private ErrorManager$$Lambda$13(ErrorManager errorManager, Dtc[] dtcs) {
        this.manager = errorManager;
        this.dtcs = dtcs;
    }

    public static ErrorManager$$Lambda$13 create(ErrorManager errorManager, Dtc[] dtcs) {
        return new ErrorManager$$Lambda$13(errorManager, dtcs);
    }

    @Override
    public final Object call(Object object) {
        ErrorManager errorManager = this.manager;
        Dtc[] dtcs = this.dtcs;
        Dtc dtc = (Dtc)object;
        // The insert runs as soon as call is reached, not on subscription, because Observable.just
        // takes an already computed value.
        return Observable.just(Long.valueOf(errorManager.errorDatabaseService.insertDtc(dtc))).collect(ErrorManager$$Lambda$14.create(dtcs), ErrorManager$$Lambda$15.getInstance());
    }
}
