/*
 * Looks up the start address of the captured trip when a Boolean flag is true. When the flag is
 * false, it fails with a message that says whether an address is already stored or no GPS data
 * exists.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

final class TriplogManager$$Lambda$36
        implements Func1 {
    private final TriplogManager manager;
    private final Trip trip;

    private TriplogManager$$Lambda$36(final TriplogManager triplogManager, final Trip trip) {
        this.manager = triplogManager;
        this.trip = trip;
    }

    public static TriplogManager$$Lambda$36 create(final TriplogManager triplogManager, final Trip trip) {
        return new TriplogManager$$Lambda$36(triplogManager, trip);
    }

    @Override
    public final Object call(final Object o) {
        final TriplogManager manager = this.manager;
        final Trip trip = this.trip;
        final Boolean b = (Boolean)o;
        Timber.d("findAddresses start: %s", b);
        if (b) {
            // Asks mapManager.webService for the address at the start location's LatLng, then
            // reduces the returned lines through Lambda$35.
            return manager.mapManager.webService.getAddress(trip.getStartAddress().getLocation().getLatLng()).map(TriplogManager$$Lambda$35.getInstance());
        }
        // With a false flag, a stored non-empty start address gives the "already downloaded"
        // error. A null start address, or an empty one, gives the "no GPS data" error.
        if (trip.getStartAddress() != null && !TextUtils.isEmpty(trip.getStartAddress().getAddress())) {
            return Observable.error(new Throwable("Address already downloaded: " + trip.getStartAddress().getAddress()));
        }
        return Observable.error(new Throwable("Address can't be found, no GPS data"));
    }
}
