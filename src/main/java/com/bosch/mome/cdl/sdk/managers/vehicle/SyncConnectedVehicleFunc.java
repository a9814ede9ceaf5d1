/*
 * Decides how one stored vehicle is reconciled with its single server copy, which arrives as a
 * field map. The map is turned into a ConnectedVehicle through JSON using the web-service Gson. If
 * the local vehicle is modified or deleted, the local and remote maps are merged and sent back
 * through MergeVehicleMapFunc. Otherwise, if the server rev is higher, the server copy replaces
 * the local row and is emitted. In every other case the result is empty.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ConnectedVehicleDatabaseService;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

final class SyncConnectedVehicleFunc implements Func1<LinkedTreeMap, Observable<ConnectedVehicle>> {

    private final ConnectedVehicleManager manager;

    private final ConnectedVehicle vehicle;

    private SyncConnectedVehicleFunc(ConnectedVehicleManager manager, ConnectedVehicle vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    public static SyncConnectedVehicleFunc create(ConnectedVehicleManager manager,
                                                  ConnectedVehicle vehicle) {
        return new SyncConnectedVehicleFunc(manager, vehicle);
    }

    /**
     * Serializes by the runtime class of src; a null src becomes the JSON literal null.
     */
    private static String toJson(Gson gson, Object src) {
        return src == null
                        ? gson.toJson(JsonNull.INSTANCE)
                        : gson.toJson(src, src.getClass());
    }

    /**
     * A null string gives null; Primitives.wrap leaves reference classes unchanged and cast
     * accepts null, so a null result passes straight through.
     */
    private static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        Object object = json == null
                        ? null
                        : gson.fromJson(new StringReader(json), (Type) classOfT);
        return Primitives.wrap(classOfT).cast(object);
    }

    @Override
    public Observable<ConnectedVehicle> call(LinkedTreeMap vehicleMapRev) {

        // A null map, which SingleMapFunc gives unless the server sent exactly one vehicle, or an
        // empty map skips straight to the empty result.
        if (vehicleMapRev != null && vehicleMapRev.size() > 0) {

            ConnectedVehicleManager manager = this.manager;
            ConnectedVehicle vehicle = this.vehicle;

            // The map-to-JSON-to-object round trip yields a typed copy whose rev can be compared
            // with the local one.
            ConnectedVehicle vehicleRev = fromJson(manager.webServiceGson,
                                                   toJson(manager.webServiceGson, vehicleMapRev),
                                                   ConnectedVehicle.class);

            final boolean hasLocalChanges = vehicle.isModified() || vehicle.isDeleted();

            /*
                Insufficient rev order is only permitted when a local changes are present
                or the local changes are deleted
             */
            if (hasLocalChanges) {
                // Combines the remote map with the local vehicle's map using Utils.MERGE_MAPS
                return Observable.just(vehicleMapRev)
                .zipWith(Observable.just(vehicle)
                .map(VehicleToMapFunc.create(manager)), Utils.MERGE_MAPS)
                .map(merged -> (LinkedTreeMap) merged)
                .flatMap(MergeVehicleMapFunc.create(manager, vehicle));
            }
            else if (vehicleRev.getRev() > vehicle.getRev()) {
                // Example: local rev 3 with no local changes and server rev 5, so the server copy
                // is written and emitted; with a server rev of 3 or lower, the stream ends empty.
                vehicle.setModified(false);
                return Observable.just(
                ConnectedVehicleDatabaseService.updateConnectedVehicle(manager.database,
                                                  AccountBase.retrieve(manager.accountManager
                                                       .preferences,
                                                                       manager.accountManager
                                                       .gson),
                                                  vehicleRev))
                .map(VehicleIdentityFunc.create(vehicleRev));
            }
        }

        return Observable.empty();
    }
}
