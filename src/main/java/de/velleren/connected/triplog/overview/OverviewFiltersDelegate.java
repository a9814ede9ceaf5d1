/*
 * Declares the trip type filter hooks of the overview screen: creating a TripTypeObserver for an
 * activity, subscribing a filter-change stream for an item and image view, and applying a type for
 * a VIN.
 */
package de.velleren.connected.triplog.overview;

import android.widget.ImageView;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;

import rx.Observable;
import rx.Subscription;

public interface OverviewFiltersDelegate {
    TripTypeObserver createTripTypeObserver(TriplogOverviewActivity activity);

    Subscription subscribeFilter(TriplogProvider triplogProvider, String itemId, Observable<Boolean> filterChangeObservable, ImageView mapView);

    void applyFilter(TripType tripType, String vin, TriplogOverviewActivity activity);
}
