/*
 * Supplies the trip overview's filter behaviour: opening a follow-up screen for a chosen trip
 * type, deciding whether the filter button is shown, and creating a trip type observer.
 * applyFilter opens the refuel editor for REFUEL and the missing-trip screen for every other type.
 * Both get the vehicle id and a slide-from-bottom transition. subscribeFilter builds a one-shot Rx
 * chain that works on an io thread and sets the button's visibility on the main thread. The caller
 * receives the Subscription and must unsubscribe it.
 */
package de.velleren.connected.triplog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.triplog.missing_trips.TriplogAddMissingTripNoCarDataActivity;
import de.velleren.connected.triplog.overview.OverviewFiltersDelegate;
import de.velleren.connected.triplog.overview.TripTypeObserver;
import de.velleren.connected.triplog.overview.TriplogOverviewActivity;
import de.velleren.connected.utils.TransitionAnimation;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class TriplogModule$1 implements OverviewFiltersDelegate {

    private TriplogModule module;

    TriplogModule$1(TriplogModule module) {
        this.module = module;
    }

    @Override
    public final void applyFilter(TripType tripType, String vehicleId, TriplogOverviewActivity activity) {
        Intent newIntent = null;
        ActivityOptionsCompat options = null;
        // The transition options are built once before the branch, and both targets use them.
        options = TransitionAnimation.makeSlideFromBottomOptions((Activity) activity);
        if (tripType==TripType.REFUEL) {
            newIntent = new Intent(activity, RefuelEditActivity.class);
            newIntent.putExtra("key_vehicle_id", vehicleId);
        }
        else {
            newIntent = new Intent(activity,TriplogAddMissingTripNoCarDataActivity.class);
            newIntent.putExtra("key_vehicle_id", vehicleId);
        }
        // Both targets are started with request code 0, so the result cannot be told apart by
        // code.
        ActivityCompat.startActivityForResult(activity, newIntent, 0, options.toBundle());
    }

    @Override
    public final Subscription subscribeFilter(TriplogProvider provider,  final String vehicleId, Observable<Boolean> dataCollectionObservable, final ImageView filterButton) {
        // combine data and triplog availability states
        // to determine the state of the filter button
        return Observable.concat(
                dataCollectionObservable
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(final Boolean reportingEnabled) {
                                return reportingEnabled;
                            }
                        })
                        //check if mileage is supported for vehicle
                        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(final Boolean reportingEnabled) {
                                return AvailableResponses.getInstance().isMileageSupported()
                                        .map(new Func1<AvailableStatus, Boolean>() {
                                            @Override
                                            public Boolean call(AvailableStatus availableStatus) {
                                                return AvailableStatus.AVAILABLE.equals(availableStatus);
                                            }
                                        });
                            }
                        })
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(final Boolean mileageSupported) {
                                // value is only placed in a discarded array
                                (new Object[1])[0] = mileageSupported;
                            }
                        })
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(final Boolean mileageSupported) {
                                return mileageSupported;
                            }
                        }),
                provider.hasAutomaticTrips(vehicleId)
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(final Boolean hasTrips) {
                                // value is only placed in a discarded array
                                (new Object[1])[0] = hasTrips;
                            }
                        })
        )
                .take(1).single()
                        // create map from current state to button visibility
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(final Boolean hasMissingInformationTrips) {
                        // true hides the button but keeps its layout space, because INVISIBLE is
                        // used rather than GONE.
                        return hasMissingInformationTrips ? View.INVISIBLE : View.VISIBLE;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        // update the button if the information changes
                .subscribe(new ShortObserver<Integer>() {
                    @Override
                    public void onError(final Throwable e) {
                        // Errors, including an empty result from single(), are only logged, and
                        // the button keeps its current visibility.
                        Timber.e(e, "Error while getting info about latest trip.");
                    }

                    @Override
                    public void onNext(final Integer visibility) {
                        filterButton.setVisibility(visibility);
                    }
                });
    }

    @Override
    public final TripTypeObserver createTripTypeObserver(TriplogOverviewActivity activity) {
        // Each call builds a new observer bound to the given activity.
        return new TripTypeObserver(activity);
    }
}
