/*
 * A stateless, shared RxJava Action1 that hands each incoming Mileage to
 * MileageProvider.logMissingMileage and emits nothing. Any other element type fails the cast with
 * ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.functions.Action1;

public final class MileageSaveAction implements Action1 {
    private static final MileageSaveAction INSTANCE = new MileageSaveAction();

    private MileageSaveAction() {
    }

    public static MileageSaveAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object x) {
        MileageProvider.logMissingMileage((Mileage)x);
    }
}
