/*
 * Turns a LinkedTreeMap back into a Refueling for an Rx mapping step, the reverse of the
 * refueling-to-map functions. It uses the manager's Gson for both the JSON writing and the
 * parsing, so the map keys must match that Gson's field naming.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import rx.functions.Func1;

public final /* synthetic */ class RefuelManager$$Lambda$4 implements Func1 {
    private final RefuelManager arg$1;

    private RefuelManager$$Lambda$4(RefuelManager refuelManager) {
        this.arg$1 = refuelManager;
    }

    public static RefuelManager$$Lambda$4 lambdaFactory$(RefuelManager refuelManager) {
        return new RefuelManager$$Lambda$4(refuelManager);
    }

    @Override
    public Object call(Object obj) {
        LinkedTreeMap map = (LinkedTreeMap) obj;
        // Keys that do not match a Refueling field are dropped by Gson during parsing.
        Gson gson = this.arg$1.gson;
        // Converts the generic map back into a refueling through its JSON form
        return gson.fromJson(gson.toJson(map), Refueling.class);
    }
}
