/*
 * A stateless RxJava Func1, shared as a single instance, that passes each incoming Long to
 * MileageProvider.getTimestampAfterDays and emits the result.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;

import rx.functions.Func1;

public final class LongToMileageFunction implements Func1 {
    private static final LongToMileageFunction INSTANCE = new LongToMileageFunction();

    private LongToMileageFunction() {
    }

    public static LongToMileageFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object x) {
        return MileageProvider.getTimestampAfterDays((Long)x);
    }
}
