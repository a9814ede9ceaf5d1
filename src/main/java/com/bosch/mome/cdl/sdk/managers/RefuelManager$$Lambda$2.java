/*
 * Binds a RefuelManager and one Refueling so that an Rx mapping step ignores its input and returns
 * the web service's delete request for that refueling.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import rx.functions.Func1;

public final /* synthetic */ class RefuelManager$$Lambda$2 implements Func1 {
    private final RefuelManager arg$1;
    private final Refueling arg$2;

    private RefuelManager$$Lambda$2(RefuelManager refuelManager, Refueling refueling) {
        this.arg$1 = refuelManager;
        this.arg$2 = refueling;
    }

    public static RefuelManager$$Lambda$2 lambdaFactory$(RefuelManager refuelManager, Refueling refueling) {
        return new RefuelManager$$Lambda$2(refuelManager, refueling);
    }

    @Override
    public Object call(Object obj) {
        // The event id is passed as text; a null event id would throw here before any request is
        // made.
        return this.arg$1.webService.deleteRefueling(this.arg$2.getEventId().toString());
    }
}
