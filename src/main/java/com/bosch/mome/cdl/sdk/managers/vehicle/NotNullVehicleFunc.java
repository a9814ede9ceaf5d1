/*
 * Stateless singleton filter predicate that keeps only non-null vehicles; InsertVehicleFunc uses
 * it to drop the null that PositiveIdVehicleFunc returns when an insert gives no positive id.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

final class NotNullVehicleFunc implements Func1<ConnectedVehicle, Boolean> {

    private static final NotNullVehicleFunc INSTANCE = new NotNullVehicleFunc();

    private NotNullVehicleFunc() {

    }

    public static NotNullVehicleFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ConnectedVehicle vehicle) {
        return vehicle != null ? true : false;
    }
}
