/*
 * Reads a trip again by the captured UUID once a Boolean flag arrives. The trip is sent through
 * Lambda$20 only when the flag is false.
 */
package com.bosch.mome.cdl.sdk.managers;

import rx.Observable;
import rx.functions.Func1;

final class TriplogManager$$Lambda$30
        implements Func1 {
    private final TriplogManager manager;
    private final String userTripUUID;

    private TriplogManager$$Lambda$30(final TriplogManager triplogManager, final String s) {
        this.manager = triplogManager;
        this.userTripUUID = s;
    }

    public static TriplogManager$$Lambda$30 create(final TriplogManager triplogManager, final String s) {
        return new TriplogManager$$Lambda$30(triplogManager, s);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final String userTripUUID = this.userTripUUID;
        final Boolean b = (Boolean)o;
        // A null flag takes the same path as true: the stored trip, which may be null, is emitted
        // as it is.
        if (b != null && !b) {
            // getByUuid runs inside call, so every flag that arrives queries the database again.
            return Observable.just(manager.tripDatabaseService.getByUuid(userTripUUID)).flatMap(TriplogManager$$Lambda$20.create(manager));
        }
        return Observable.just(manager.tripDatabaseService.getByUuid(userTripUUID));
    }
}
