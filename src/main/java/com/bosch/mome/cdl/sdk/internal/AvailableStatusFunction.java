/*
 * An RxJava Func1 that passes each incoming AvailableStatus to MileageProvider.checkMileageValue,
 * together with the label fixed at creation, and emits that result. An element of any other type
 * fails the cast with ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;

import rx.functions.Func1;

public final class AvailableStatusFunction implements Func1 {
    private final String label;

    private AvailableStatusFunction(String label) {
        this.label = label;
    }

    public static AvailableStatusFunction create(String label) {
        return new AvailableStatusFunction(label);
    }

    @Override
    public Object call(Object x) {
        return MileageProvider.checkMileageValue(this.label, (AvailableStatus)x);
    }
}
