/*
 * Maps each incoming Refueling to the web service's update request for it, sending the refueling
 * itself as the body and its event id, as text, as the key.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import rx.functions.Func1;

public final /* synthetic */ class RefuelManager$$Lambda$5 implements Func1 {
    private final RefuelManager arg$1;

    private RefuelManager$$Lambda$5(RefuelManager refuelManager) {
        this.arg$1 = refuelManager;
    }

    public static RefuelManager$$Lambda$5 lambdaFactory$(RefuelManager refuelManager) {
        return new RefuelManager$$Lambda$5(refuelManager);
    }

    @Override
    public Object call(Object obj) {
        Refueling refueling = (Refueling) obj;
        // A null event id throws here, before any request is built.
        return this.arg$1.webService.updateRefueling(refueling.getEventId().toString(), refueling);
    }
}
