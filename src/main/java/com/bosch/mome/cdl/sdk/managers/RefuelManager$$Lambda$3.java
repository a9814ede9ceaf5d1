/*
 * Turns one Refueling into a LinkedTreeMap for an Rx mapping step. It writes the refueling to JSON
 * and reads it back, using the Gson held by the captured RefuelManager for both steps, so the
 * map's keys follow that Gson's configuration.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import rx.functions.Func1;

public final /* synthetic */ class RefuelManager$$Lambda$3 implements Func1 {
    private final RefuelManager arg$1;

    private RefuelManager$$Lambda$3(RefuelManager refuelManager) {
        this.arg$1 = refuelManager;
    }

    public static RefuelManager$$Lambda$3 lambdaFactory$(RefuelManager refuelManager) {
        return new RefuelManager$$Lambda$3(refuelManager);
    }

    @Override
    public Object call(Object obj) {
        Refueling refueling = (Refueling) obj;
        // The manager's Gson is read on each call rather than captured at creation; an input that
        // is not a Refueling fails the cast above with a ClassCastException.
        Gson gson = this.arg$1.gson;
        // Converts the refueling into a generic map through its JSON form
        return gson.fromJson(gson.toJson(refueling), LinkedTreeMap.class);
    }
}
