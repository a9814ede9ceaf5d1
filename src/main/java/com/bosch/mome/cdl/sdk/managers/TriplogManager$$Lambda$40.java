/*
 * Uses the same branch as Lambda$20. A non-null trip gets a stream created from TriplogManager$8,
 * and a null trip gives one null item.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

final class TriplogManager$$Lambda$40
        implements Func1 {
    private final TriplogManager manager;

    private TriplogManager$$Lambda$40(final TriplogManager triplogManager) {
        this.manager = triplogManager;
    }

    public static TriplogManager$$Lambda$40 create(final TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$40(triplogManager);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = (Trip)o;
        // The null case still emits once, so in Lambda$39 a null list entry adds one to the count
        // rather than adding nothing.
        if (trip != null) {
            return Observable.create(new TriplogManager$8(manager, trip));
        }
        return Observable.just((Object)null);
    }
}
