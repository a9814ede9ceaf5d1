/*
 * Runs the Android account sync by merging the health-check, vehicle, trip, fuel and error sync
 * streams into one observable and logging each SyncStatus it emits. The providers are taken once
 * from the context at construction and reused by every sync run, while new managers are built for
 * each run. The subscription from the most recent onPerformSync is kept in a field so
 * onSyncCanceled can unsubscribe it.
 */
package com.bosch.mome.cdl.sdk.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.sync.manager.BaseSyncManager;
import com.bosch.mome.cdl.sdk.sync.manager.FuelSyncManager;
import com.bosch.mome.cdl.sdk.sync.manager.TripSyncManager;
import com.bosch.mome.cdl.sdk.sync.manager.VehicleSyncManager;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;
import com.bosch.mome.cdl.sdk.tools.ProvidersInjector;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

  private ContentResolver contentResolver = null;
  private GarageProvider garageProvider;
  private ConnectedVehicleProvider connectedVehicleProvider;
  private ErrorProvider errorProvider;
  private TriplogProvider triplogProvider;
  private RefuelProvider refuelProvider;
  /**
   * Null until the first sync; each onPerformSync overwrites it with that run's subscription.
   */
  private Subscription subscription = null;

  /**
   * The given context must implement ProvidersInjector, because initProviders casts it; the
   * resolver is taken from the same context.
   */
  public SyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
    contentResolver = context.getContentResolver();
    initProviders(context);
  }

  /**
   * Lets the caller choose whether syncs may run in parallel and pass the resolver in directly
   * instead of reading it from the context.
   */
  public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs, ContentResolver contentResolver) {
    super(context, autoInitialize, allowParallelSyncs);
    this.contentResolver = contentResolver;
    initProviders(context);
  }

  /**
   * A context that does not implement ProvidersInjector makes this cast throw ClassCastException,
   * so the adapter cannot be constructed.
   */
  private void initProviders(Context context) {
    ProvidersContainer providers = ((ProvidersInjector) context).getProviders();
    garageProvider = providers.getGarageProvider();
    connectedVehicleProvider = providers.getConnectedVehicleProvider();
    errorProvider = providers.getErrorProvider();
    triplogProvider = providers.getTriplogProvider();
    refuelProvider = providers.getRefuelProvider();
  }

  @Override
  public void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
    Timber.d("Performing sync!");

    // Each run gets fresh managers built from the shared providers.
    BaseSyncManager vehicleSyncManger = new VehicleSyncManager(garageProvider, connectedVehicleProvider);
    BaseSyncManager tripSyncManager = new TripSyncManager(getContext(), triplogProvider);
    BaseSyncManager fuelSyncManager = new FuelSyncManager(getContext(), refuelProvider);

    // Every sync() call and getAllGarageVehicles() run here, while the chain is built and before
    // anything is subscribed. FuelSyncManager, for example, reads its refuelings and timestamp at
    // this point. Failures of the error sync are logged before the onErrorResumeNext step.
    Observable<SyncStatus> observable = Observable.merge(
                    Observable.merge(
                            Observable.merge(
                                    Observable.merge(errorProvider.syncHealthChecks(), vehicleSyncManger.sync()),
                                    tripSyncManager.sync()),
                            fuelSyncManager.sync()),
                    errorProvider.syncErrors(garageProvider.getAllGarageVehicles())
                            .doOnError(throwable -> Timber.d(throwable, "Error sync failed!"))
                            .onErrorResumeNext(Observable.empty()))
            .subscribeOn(Schedulers.immediate());

    // SubjectObserver is created with the name "sync"; this override of onNext only logs, so
    // statuses have no other effect here.
    subscription = observable.subscribe(new SubjectObserver<SyncStatus>("sync") {

      @Override
      public void onNext(SyncStatus syncStatus) {
        // A null status is accepted and logged rather than dereferenced.
        if (syncStatus != null) {
          Timber.d("sync status %s for %s", syncStatus.getSyncType(), syncStatus.getProgress());
        } else {
          Timber.d("sync status null");
        }
      }
    });

  }

  /**
   * If no sync has run yet, subscription is still null and only the superclass handles the cancel.
   */
  @Override
  public void onSyncCanceled() {
    super.onSyncCanceled();

    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}
