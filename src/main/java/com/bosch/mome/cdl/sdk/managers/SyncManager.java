/*
 * Runs one data synchronization across vehicles, trips, prices, errors, DTCs, health checks and
 * refuels, driven by a single status stream. Callers push a requested sync type into statusSubject
 * through scheduleContentUpdate. A subscription made in the constructor reacts to that status by
 * merging the sync observables of every area, then writes END or SYNC_FAILED back into the same
 * subject. isSyncInProgress turns that subject into a boolean based on whether the latest status
 * is a final state. A failure in one area is swallowed so the other areas still finish.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.content.Context;
import android.widget.Toast;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;
import com.bosch.mome.cdl.sdk.sync.manager.FuelSyncManager;
import com.bosch.mome.cdl.sdk.sync.manager.TripSyncManager;
import com.bosch.mome.cdl.sdk.sync.manager.VehicleSyncManager;
import com.bosch.mome.cdl.sdk.tools.Utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Class synchronizing user data:
 * <ul>
 * <li>Trips</li>
 * <li>Refuels</li>
 * <li>Garage</li>
 * <li>Errors - DTC, Health Checks</li>
 * </ul>
 */
public class SyncManager {

    /**
     * Shared handler placed in doOnError ahead of each branch's onErrorResumeNext, so a failing
     * area is logged before it is turned into an empty stream.
     */
    public static final Action1<Throwable> SYNC_ON_ERROR = err -> Timber.e(err, "Error while synchronizing one of the elements!");
    /**
     * Holds the latest run; a new run overwrites it, and a still-active previous run only produces
     * a warning.
     */
    Subscription syncSubscription;
    /**
     * Single source of sync state; it starts at IDLE and replays the latest status to each new
     * subscriber, so both derived streams see the current state immediately.
     */
    BehaviorSubject<SyncStatus> statusSubject = BehaviorSubject.create(new SyncStatus(SyncType.IDLE));
    GarageProvider garageProvider;
    ErrorProvider errorProvider;
    private RefuelProvider refuelProvider;
    private TriplogProvider triplogProvider;
    CostProvider costProvider;
    /**
     * Emits only when finalState flips, with true while the status is non-final.
     */
    private final Observable<Boolean> syncInProgress;
    private final Subscription updateSubscription;

    private Context context;
    private MileageManager mileageManager;
    FuelSyncManager fuelSyncManager;
    VehicleSyncManager vehicleSyncManager;

    TripSyncManager tripSyncManager;

    public SyncManager(GarageProvider garageVehicleProvider, ErrorProvider errorProvider,
                       RefuelProvider refuelDataProvider, TriplogProvider tripDataProvider,
                       Context context, ConnectedVehicleProvider connectedVehicleProvider,
                       MileageManager mileageManager, CostProvider costProvider) {
        this.garageProvider = garageVehicleProvider;
        this.errorProvider = errorProvider;
        this.refuelProvider = refuelDataProvider;
        this.triplogProvider = tripDataProvider;
        this.costProvider = costProvider;
        this.context = context;
        this.mileageManager = mileageManager;
        this.fuelSyncManager = new FuelSyncManager(context, refuelDataProvider);
        this.vehicleSyncManager = new VehicleSyncManager(garageVehicleProvider, connectedVehicleProvider);
        tripSyncManager = new TripSyncManager(context, tripDataProvider);

        // For example, IDLE followed by ALL and then END emits true and then false, provided those
        // types are final, non-final and final.
        syncInProgress = statusSubject.distinctUntilChanged(a -> a.getSyncType().finalState).map(a -> !a.getSyncType().finalState);
        // A sync is started each time the status changes from a final into a non-final state
        updateSubscription = statusSubject.distinctUntilChanged(a -> a.getSyncType().finalState)
                .filter(event -> !event.getSyncType().finalState && !event.getSyncType().equals(SyncType.NO_INTERNET))
                .observeOn(Schedulers.newThread())
                .subscribe(
                        event -> {
                            // A previous run may still be active when a new non-final status
                            // arrives; it is not cancelled here.
                            if (syncSubscription != null && !syncSubscription.isUnsubscribed()) {
                                Timber.w("Sync reference is still running! This is no good!");
                            }
                            // Vehicle sync joins only for ALL_WITH_CARS, and its errors become a
                            // CARS status at progress 1. Trip emissions are each mapped to
                            // TRIPS_MILEAGE. getAllGarageVehicles is called while this merge is
                            // assembled, on the new thread.
                            syncSubscription = Observable.merge(
                                    (event.getSyncType().equals(SyncType.ALL_WITH_CARS) ? vehicleSyncManager.sync().
                                            onErrorReturn(e -> new SyncStatus(SyncType.CARS, 1f))
                                            : Observable.empty()),
                                    tripSyncManager.sync().doOnError(SYNC_ON_ERROR).onErrorResumeNext(Observable.empty()).map(e -> new SyncStatus(SyncType.TRIPS_MILEAGE)),
                                    costProvider.syncPrices(garageProvider.getAllGarageVehicles()).doOnCompleted(() -> {
                                    }).doOnError(SYNC_ON_ERROR).onErrorResumeNext(Observable.empty()),
                                    Observable.merge(
                                            errorProvider.syncErrors(garageProvider.getAllGarageVehicles()).doOnCompleted(() -> {
                                            }).doOnError(SYNC_ON_ERROR).onErrorResumeNext(Observable.empty()),
                                            ((Observable<SyncStatus>) errorProvider.syncDtcs(garageProvider)).onErrorResumeNext(Observable.empty()).doOnCompleted(() -> {
                                            })
                                    ),
                                    errorProvider.syncHealthChecks().doOnCompleted(() -> {
                                    }).doOnError(SYNC_ON_ERROR).onErrorResumeNext(Observable.empty()),
                                    fuelSyncManager.sync().doOnCompleted(() -> {
                                    }).doOnError(SYNC_ON_ERROR).onErrorResumeNext(Observable.empty())
                                    )
                                    .toList()
                                    .map(items -> {
                                        // Every non-failing emission from every branch is
                                        // collected here; if, for example, trips emit two items
                                        // and the rest complete empty, the size is 2.
                                        Timber.d("Following " + String.valueOf(items.size()) + " have synchronized:" + items.toString());
                                        // An empty list means no branch emitted anything,
                                        // including when every branch failed and was swallowed.
                                        boolean success = items.size() > 0;
                                        if (!success) {
                                            Timber.e("There was an error during synchronization");
                                        }
                                        return success;
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(error -> {
                                        // Reached only for errors that escape the merge and map,
                                        // since every branch except vehicles swallows its own
                                        // errors and vehicle errors become a CARS status.
                                        statusSubject.onNext(new SyncStatus(SyncType.SYNC_FAILED));
                                        Timber.e(error, "During sync occurred error!");
                                    })
                                    .onErrorResumeNext(Observable.empty())
                                    .subscribe(item -> {
                                        // END is pushed whenever the list completes, even when
                                        // success is false, which returns the status to its
                                        // post-sync state.
                                        statusSubject.onNext(new SyncStatus(SyncType.END));

                                    });

                        });

    }

    /**
     * Shared stream built once in the constructor; subscribers get the current value right away
     * through the BehaviorSubject.
     */
    public Observable<Boolean> isSyncInProgress() {
        return syncInProgress;
    }


    /**
     * stringNeededForSync is passed to Toast as a string resource id. isCarAddedOrEdited chooses
     * whether vehicles are synced as well.
     */
    public void scheduleContentUpdate(boolean isCarAddedOrEdited, int stringNeededForSync) {
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, stringNeededForSync, Toast.LENGTH_LONG).show();
            // NO_INTERNET is filtered out by the sync trigger, so no run starts, and the IDLE that
            // follows leaves the subject back at the idle state.
            statusSubject.onNext(new SyncStatus(SyncType.NO_INTERNET));
            statusSubject.onNext(new SyncStatus(SyncType.IDLE));//we don't have anything to sync;
        } else {
            // This non-final status triggers a run only if the previous status was final.
            statusSubject.onNext(new SyncStatus(isCarAddedOrEdited ? SyncType.ALL_WITH_CARS : SyncType.ALL));
        }
    }
}
