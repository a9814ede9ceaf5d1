package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class TriplogManager$$Lambda$3
        implements Func1 {
    private final TriplogManager manager;
    private final TripType type;
    private final String vehicleId;

    private TriplogManager$$Lambda$3(final TriplogManager triplogManager, final TripType type, final String s) {
        this.manager = triplogManager;
        this.type = type;
        this.vehicleId = s;
    }

    public static TriplogManager$$Lambda$3 create(final TriplogManager triplogManager, final TripType type, final String s) {
        return new TriplogManager$$Lambda$3(triplogManager, type, s);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final TripType type = this.type;
        final String vehicleId = this.vehicleId;
        final List list = (List)o;
        // The list from loadTrips is passed to TriplogManager$2 without a null check, along with
        // the type and vehicle id captured in Lambda$2. The result is handed to create.
        return Observable.create(new TriplogManager$2(manager, type, vehicleId, list));
    }
}
