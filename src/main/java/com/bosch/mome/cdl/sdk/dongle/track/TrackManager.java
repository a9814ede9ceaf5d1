/*
 * Extends the location wrapper so that each distinct change in provider-enabled state restarts the
 * current trip through TripProvider. close() ends that subscription before the base teardown.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import javax.inject.Inject;

import rx.Subscription;

public class TrackManager extends SimpleTrackManager
{
    private Subscription providerSubscription;

    @Inject
    TrackManager(Context context, final TripProvider tripProvider)
    {
        super(context);

        // The provider stream replays its current value on subscribe, so restartTrip also runs
        // once during construction.
        providerSubscription = getProviderEnabledStream().serialize().subscribe(
                isEnabled -> {
                    tripProvider.restartTrip();
                }
        );
    }

    @Override
    public void close()
    {
        if (providerSubscription != null && !providerSubscription.isUnsubscribed())
        {
            providerSubscription.unsubscribe();
            // Nulling the subscription makes a second close() skip this block.
            providerSubscription = null;
        }
        super.close();
    }
}
