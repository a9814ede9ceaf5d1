package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

public final class TriplogManager$$Lambda$20
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$20(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$20 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$20(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = (Trip)o;
        // A null trip gives a single null item, so the stream still emits once. A non-null trip is
        // wrapped in TriplogManager$8 and passed to Observable.create.
        if (trip != null) {
            return Observable.create(new TriplogManager$8(manager, trip));
        }
        return Observable.just((Object)null);
    }
}
