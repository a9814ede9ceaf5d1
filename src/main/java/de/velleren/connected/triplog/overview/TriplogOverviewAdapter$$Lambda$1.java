/*
 * An Action1 bound to one TriplogOverviewAdapter. Each call casts its value to TripType, saves the
 * adapter's current filter as previousFilterType, installs the new filter and reloads the list.
 * These are the same steps the adapter's constructor runs for values from filterSubject.
 */
package de.velleren.connected.triplog.overview;

import com.bosch.mome.cdl.sdk.model.triplog.TripType;


import rx.functions.Action1;

final /* synthetic */ class TriplogOverviewAdapter$$Lambda$1 implements Action1 {
    private final TriplogOverviewAdapter arg$1;

    private TriplogOverviewAdapter$$Lambda$1(TriplogOverviewAdapter adapter) {
        this.arg$1 = adapter;
    }

    public static TriplogOverviewAdapter$$Lambda$1 lambdaFactory$(TriplogOverviewAdapter triplogOverviewAdapter) {
        return new TriplogOverviewAdapter$$Lambda$1(triplogOverviewAdapter);
    }

    @Override
    public final void call(Object o) {
        TriplogOverviewAdapter triplogOverviewAdapter = this.arg$1;
        TripType type = (TripType) o;
        triplogOverviewAdapter.previousFilterType = triplogOverviewAdapter.filterType;
        triplogOverviewAdapter.filterType = type;
        triplogOverviewAdapter.reload();
    }
}
