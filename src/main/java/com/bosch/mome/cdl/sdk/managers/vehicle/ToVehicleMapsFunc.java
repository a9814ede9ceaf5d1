/*
 * Turns the server's vehicle array into an array of generic field maps by writing it to JSON and
 * reading it back with the manager's web-service Gson, so the keys match the names that Gson uses.
 * The maps let SyncConnectedVehicleFunc merge fields with Utils.MERGE_MAPS and send the merged map
 * back to the server.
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

final class ToVehicleMapsFunc implements Func1<ConnectedVehicle[], LinkedTreeMap[]> {

    private final ConnectedVehicleManager manager;

    private ToVehicleMapsFunc(ConnectedVehicleManager manager) {
        this.manager = manager;
    }

    public static ToVehicleMapsFunc create(ConnectedVehicleManager manager) {
        return new ToVehicleMapsFunc(manager);
    }

    /**
     * Serializes with the runtime class of src, so subclass fields are kept; a null array becomes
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
    public LinkedTreeMap[] call(ConnectedVehicle[] connectedVehicles) {
        return fromJson(manager.webServiceGson,
                        toJson(manager.webServiceGson, connectedVehicles),
                        LinkedTreeMap[].class);
    }
}
