/*
 * Turns an array of Dtc values into an RxJava Observable that emits each element in array order. A
 * single shared stateless instance is reused.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import rx.Observable;
import rx.functions.Func1;

public final class DtcArrayToObservable implements Func1 {
    private static final DtcArrayToObservable instance = new DtcArrayToObservable();

    private DtcArrayToObservable() {
    }

    public static DtcArrayToObservable getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // Any input that is not a Dtc array throws ClassCastException. An empty array gives an
        // Observable that completes without emitting.
        return Observable.from((Object[]) (Dtc[]) obj);
    }
}
