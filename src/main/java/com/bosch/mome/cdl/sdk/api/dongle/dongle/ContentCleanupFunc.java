/*
 * Turns a garage vehicle into an observable of its content cleanup result, for use inside a
 * flatMap. call fetches the vehicle's diax database entries, and cleanOldContent deletes the
 * databases and strategy content when the set's diax version starts with "1".
 */
package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.internal.ContentSetFunc;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.Observable;
import rx.functions.Func1;

public class ContentCleanupFunc  implements Func1 {

    private LiveDongleProvider provider;

    ContentCleanupFunc(LiveDongleProvider p) {
        provider = p;
    }

    @Override
    public Object call(Object o) {
        GarageVehicle vehicle = (GarageVehicle) o;
        // A null vehicle still yields an observable that emits one null, so the outer flatMap
        // keeps going instead of ending empty.
        if (vehicle == null) {
            return Observable.just((Object) null);
        } else {
            // Only the first entry set is used, and an empty stream becomes a null content set.
            return DiaxIdentProvider.getInstance().getDiaxDatabaseEntries(vehicle.getVehicleId())
                    .take(1).defaultIfEmpty((ContentSet)null).map(ContentSetFunc.create(vehicle));
        }
    }

    public static GarageVehicle cleanOldContent(GarageVehicle vehicle, ContentSet contentSet) {
        if (contentSet != null && contentSet.getDiaxVersion().startsWith("1")) {
            DiaxIdentProvider.getInstance().clearContentDatabases(contentSet, vehicle.getVehicleId());
            DiaxIdentProvider.getInstance().getStrategy().clean(vehicle.getVehicleId());
        }
        return vehicle;
    }

}
