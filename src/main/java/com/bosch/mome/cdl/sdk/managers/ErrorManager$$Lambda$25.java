package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.DtcContainer;

import rx.Observable;
import rx.functions.Func1;

final class ErrorManager$$Lambda$25
implements Func1 {
    private static final ErrorManager$$Lambda$25 instance = new ErrorManager$$Lambda$25();

    private ErrorManager$$Lambda$25() {
    }

    public static ErrorManager$$Lambda$25 getInstance() {
        return instance;
    }

    /**
     * Copies the container's code into each description so that every stored dtc carries it. A
     * null descriptions array yields Observable.empty() and nothing is stored.
     */
    @Override
    public final Object call(Object object) {
        DtcContainer dtcContainer = (DtcContainer)object;
        if (dtcContainer.getDescriptions() != null) {
            int length = dtcContainer.getDescriptions().length;
            int i = 0;
            while (i < length) {
                dtcContainer.getDescriptions()[i].setCode(dtcContainer.getCode());
                ++i;
            }
            return Observable.from(dtcContainer.getDescriptions());
        }
        return Observable.empty();
    }
}
