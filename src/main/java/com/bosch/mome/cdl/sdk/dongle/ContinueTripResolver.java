/*
 * Emits whether a vehicle's last trip ended within a configurable number of minutes, combining the
 * trip from TriplogProvider with the tripCanContinueMinutes property, which defaults to 120.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.properties.IntegerProperty;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;

/**
 * Decides whether the last trip of a vehicle ended recently enough to be continued.
 */
public class ContinueTripResolver {

    public static Single<Boolean> canContinueLastTrip(TriplogProvider triplogProvider, GarageVehicle garageVehicle) {

        // Last trip of the vehicle
        Observable<Trip> tripObservable = triplogProvider.getLastTrip(garageVehicle.getVehicleId());

        // Single.just takes an already computed value, so the property is read when this method is
        // called, not when the result is subscribed.
        Single<IntegerProperty> integerSingle = Single.just(
                SDK.getComponent(UtilsComponent.class).prop().getIntegerProperty("tripCanContinueMinutes", 120)
        );


        // toSingle makes the result fail if the last-trip observable completes without a trip or
        // emits more than one.
        return Single.zip(tripObservable.toSingle(), integerSingle, (trip, properties) -> {

            long tripCanContinue = properties != null && properties.getValue() != null ? properties.getValue() : 120;
            boolean canContinue = false;
            if (trip != null) {
                long timestamp = trip.getEndAddress().getTimestamp().getMilliseconds();
                long timeDiff = System.currentTimeMillis() - timestamp;
                // Minutes are truncated: a trip that ended 120 min 59 s ago gives 120, which
                // passes the default limit of 120, while 121 minutes fails.
                long timeDiffMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
                canContinue = timeDiffMinutes <= tripCanContinue;
            }

            return canContinue;
        });
    }
}
