/*
 * Converts one vehicle into a generic field map by writing it to JSON and reading it back with the
 * manager's web-service Gson. This keeps the keys the same as the names used for the web service.
 * SyncConnectedVehicleFunc zips this map of the local vehicle with the server map in
 * Utils.MERGE_MAPS.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.lang.reflect.Type;

import rx.functions.Func1;

final class VehicleToMapFunc implements Func1<ConnectedVehicle, LinkedTreeMap> {

    private final ConnectedVehicleManager manager;

    private VehicleToMapFunc(ConnectedVehicleManager manager) {
        this.manager = manager;
    }

    public static VehicleToMapFunc create(ConnectedVehicleManager manager) {
        return new VehicleToMapFunc(manager);
    }

    /**
     * Uses the runtime class of src, so fields of a subclass are written too; a null src becomes
     * the JSON literal null.
     */
    private static String toJson(Gson gson, Object src) {
        return src == null
               ? gson.toJson(JsonNull.INSTANCE)
               : gson.toJson(src, src.getClass());
    }

    private static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        Object object = json == null
                        ? null
                        : gson.fromJson(new StringReader(json), (Type) classOfT);
        return Primitives.wrap(classOfT).cast(object);
    }

    @Override
    public LinkedTreeMap call(ConnectedVehicle connectedVehicles) {
        return fromJson(manager.webServiceGson,
                        toJson(manager.webServiceGson, connectedVehicles),
                        LinkedTreeMap.class);
    }
}
