/*
 * Rx function that RefuelDetailsActivity uses in flatMap. It maps a GarageVehicle to the cost
 * provider's current gas price for that vehicle's fuel type. It holds the activity so it can reach
 * the package-private costProvider field.
 */
package de.velleren.connected.triplog;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;


import rx.functions.Func1;

final class RefuelDetailsActivity$$Lambda$1 implements Func1 {
    private final RefuelDetailsActivity activity;

    private RefuelDetailsActivity$$Lambda$1(RefuelDetailsActivity refuelDetailsActivity) {
        this.activity = refuelDetailsActivity;
    }

    public static RefuelDetailsActivity$$Lambda$1 create(RefuelDetailsActivity refuelDetailsActivity) {
        return new RefuelDetailsActivity$$Lambda$1(refuelDetailsActivity);
    }

    @Override
    public final Object call(Object obj) {
        return this.activity.costProvider.getCurrentGasPrice(((GarageVehicle) obj).getConnectedVehicle().getClassificationCriteria().getFuelTypeCriteria().getValue());
    }
}
