/*
 * Applies trip type choices from an Rx stream to TriplogOverviewActivity's filter state. A
 * repeated type is ignored. A new one saves the old filter in tripTypeSelection, enters or leaves
 * refuel mode, then becomes tripTypeFilter. Errors are only logged.
 */
package de.velleren.connected.triplog.overview;

import android.view.View;

import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import rx.Observer;

import timber.log.Timber;

public class TripTypeObserver implements Observer {
    private TriplogOverviewActivity activity;

    public TripTypeObserver(TriplogOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "Triplog filter error");
    }

    @Override
    public void onNext(Object o) {
        TripType type = (TripType) o;
        if (activity.tripTypeFilter != type) {
            activity.tripTypeSelection = activity.tripTypeFilter;
            if (TripType.REFUEL.equals(type)) {
                activity.cancelVehicleSubscription();
                activity.triplogAddRefuel.setVisibility(View.VISIBLE);
            } else if (activity.tripTypeFilter == TripType.REFUEL) {
                // Set before onRefresh so the refresh already sees the new type rather than
                // REFUEL.
                activity.tripTypeFilter = type;
                activity.onRefresh();
            }

            activity.tripTypeFilter = type;
        }

    }
}
