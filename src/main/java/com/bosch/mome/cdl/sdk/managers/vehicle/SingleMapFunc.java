/*
 * Picks the only map from an array; a null array, or any length other than one such as zero or
 * two, gives null. SyncConnectedVehicleFunc then emits nothing.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.google.gson.internal.LinkedTreeMap;

import rx.functions.Func1;

final class SingleMapFunc implements Func1<LinkedTreeMap[], LinkedTreeMap> {

    private static final SingleMapFunc INSTANCE = new SingleMapFunc();

    private SingleMapFunc() {

    }

    public static SingleMapFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public LinkedTreeMap call(LinkedTreeMap[] linkedTreeMaps) {
        return linkedTreeMaps != null && linkedTreeMaps.length == 1 ? linkedTreeMaps[0] : null;
    }
}
