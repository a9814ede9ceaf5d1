/*
 * Gives each live page a refresh loop tied to resume and pause. onResume starts a one-second timer
 * observed on the main thread, and onPause cancels it. Each tick calls refresh, which pulls the
 * activity's current values into the three abstract update methods that subclasses implement.
 */
package de.velleren.connected.livedashboard;

import android.support.v4.app.Fragment;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * A page of the live dashboard. While it is resumed it reads, once a second, what its
 * LivedashboardActivity last received (the live trip, the fuel results, whether the car runs on
 * diesel) and hands it to the page.
 */
public abstract class LiveFragment extends Fragment {

    private Subscription refreshSubscription;

    public abstract void updateTrip(Trip trip);

    public abstract void updateFuelResults(FuelResults fuelResults);

    public abstract void updateDongleState(boolean isDiesel);

    @Override
    public void onResume() {
        super.onResume();
        // A delay of 0 fills the page as soon as it resumes. Ticks that come while the main thread
        // is still busy are dropped, not queued, so a slow page never builds up a backlog.
        refreshSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> refresh(), e -> Timber.e(e, "Live page refresh failed"));
    }

    @Override
    public void onPause() {
        // Nulling the field after unsubscribing lets the next onResume start exactly one new
        // timer.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = null;
        super.onPause();
    }

    final void refresh() {
        // Skips the tick when the page sits in another activity or has no view, so the update
        // methods can rely on both being present.
        if (!(getActivity() instanceof LivedashboardActivity) || getView() == null) {
            return;
        }
        LivedashboardActivity activity = (LivedashboardActivity) getActivity();
        // The fuel type goes first, so on each tick the trip and fuel values reach a page that is
        // already set for that type.
        updateDongleState(activity.isDieselFuel);
        updateTrip(activity.trip);
        updateFuelResults(activity.fuelResults);
    }
}
