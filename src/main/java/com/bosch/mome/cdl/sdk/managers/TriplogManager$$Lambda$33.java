/*
 * Writes a start address string and an end address string into the captured trip. It then saves
 * the trip through tripDatabaseService and returns the same trip object, not a copy.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.functions.Func2;

import timber.log.Timber;

final class TriplogManager$$Lambda$33
        implements Func2 {
    private final TriplogManager manager;
    private final Trip trip;

    private TriplogManager$$Lambda$33(final TriplogManager triplogManager, final Trip trip) {
        this.manager = triplogManager;
        this.trip = trip;
    }

    public static TriplogManager$$Lambda$33 create(final TriplogManager triplogManager, final Trip trip) {
        return new TriplogManager$$Lambda$33(triplogManager, trip);
    }

    @Override
    public final Object call(final Object o, final Object o2) {
        final TriplogManager manager = this.manager;
        final Trip trip = this.trip;
        final String startAddress = (String)o;
        final String endAddress = (String)o2;
        // Both addresses are set before update, so one database call stores the pair.
        // getStartAddress and getEndAddress must return non-null objects here.
        trip.getStartAddress().setAddress(startAddress);
        trip.getEndAddress().setAddress(endAddress);
        Timber.d("update status: %s", manager.tripDatabaseService.update(trip));
        // The log reads the addresses back from the trip to show the values that update saved.
        Timber.d("start address: %s, end address: %s", trip.getStartAddress().getAddress(), trip.getEndAddress().getAddress());
        return trip;
    }
}
