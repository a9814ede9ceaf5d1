/*
 * A stateless, shared RxJava Func1 that passes each incoming HashMap to
 * MileageProvider.getAvailableStatusFromMap and emits the result. Other element types fail the
 * cast with ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;

import java.util.HashMap;

import rx.functions.Func1;

public final class MileageHashMapFunction implements Func1 {
    private static final MileageHashMapFunction INSTANCE = new MileageHashMapFunction();

    private MileageHashMapFunction() {
    }

    public static MileageHashMapFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object x) {
        return MileageProvider.getAvailableStatusFromMap((HashMap)x);
    }
}
