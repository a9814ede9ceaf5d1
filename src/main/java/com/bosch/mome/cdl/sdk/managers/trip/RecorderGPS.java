package com.bosch.mome.cdl.sdk.managers.trip;

import android.location.Location;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.track.TrackManager;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.trip.Gps;

import java.io.Closeable;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;

/**
 * Listens to the location stream of the {@link TrackManager} and keeps the latest position.
 * Closing this recorder stops listening and closes the TrackManager.
 */

final class RecorderGPS implements Closeable {

    /**
     * Replaced on every location fix. It is null until the first fix arrives.
     */
    Gps currentGps = null;
    Gps pendingGps = null;

    private Subscription locationSubscription = null;

    final TrackManager trackManager;

    final AccountBase account;

    @Inject
    RecorderGPS(AccountProvider accountProvider, TrackManager trackManager) {
        this.trackManager = trackManager;
        // The account is read once, so later account changes do not affect this recorder.
        this.account = accountProvider.getCurrentUserQuick();

        // A TrackManager that is already started is used as it is, without enabling GPS here.
        if (account.canUserHaveStartEnd() && !trackManager.isStarted()) {
            trackManager.setGpsEnabled(true);
            trackManager.start();
        }

        // Subscribed and observed on the main thread, so currentGps is written only there.
        locationSubscription = trackManager.getLocationStream()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        // Speed is converted from m/s to km/h, e.g. 10 m/s becomes 36 km/h.
                        currentGps = new Gps(
                                location.getLatitude(),
                                location.getLongitude(),
                                new SpeedValue(location.getSpeed(), SpeedValue.Unit.METERS_PER_SECOND).getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR));
                    }
                });

    }

    /**
     * Makes sure fixes keep coming for the samples: while no fix has arrived, a stopped
     * TrackManager is started again as in the constructor.
     */
    final void generate() {
        if (currentGps == null && account.canUserHaveStartEnd() && !trackManager.isStarted()) {
            trackManager.setGpsEnabled(true);
            trackManager.start();
        }
    }

    /**
     * True for a fix that has not been added yet (not the pending one), when the account allows
     * start and end positions.
     */
    final boolean shouldAddGPSManually(Gps current, Gps pending) {
        return current != null && current != pending && account.canUserHaveStartEnd();
    }

    @Override
    public final void close() {
        if ((locationSubscription != null) && (!locationSubscription.isUnsubscribed())) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        // Runs on every close, even when the TrackManager was already started before this recorder
        // was built.
        trackManager.close();
    }
}
