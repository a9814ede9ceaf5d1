package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import rx.functions.Func1;

/**
 * Maps each vehicle to its trips of the captured type. loadTrips is called with all three numeric
 * arguments set to 0, and its result goes through flatMap with Lambda$3.
 */
public final class TriplogManager$$Lambda$2
        implements Func1 {
    private final TriplogManager manager;
    private final TripType type;

    private TriplogManager$$Lambda$2(final TriplogManager triplogManager, final TripType type) {
        this.manager = triplogManager;
        this.type = type;
    }

    public static TriplogManager$$Lambda$2 create(final TriplogManager triplogManager, final TripType type) {
        return new TriplogManager$$Lambda$2(triplogManager, type);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final TripType type = this.type;
        final String vehicleId = ((GarageVehicle)o).getVehicleId();
        return manager.loadTrips(vehicleId, type, 0, 0, 0).flatMap(TriplogManager$$Lambda$3.create(manager, type, vehicleId));
    }
}
