/*
 * Syncs refuelings through the refuel provider. sync() first runs the provider's timestamp-only
 * syncRefueling, then syncs each refueling held locally, and maps every Boolean result to a FUEL
 * status with progress 1. The list and the sync time are both captured when sync() is called, not
 * when the result is subscribed. The time is saved to user preferences only if every per-refueling
 * result is true.
 */
package com.bosch.mome.cdl.sdk.sync.manager;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

import timber.log.Timber;

public class FuelSyncManager implements BaseSyncManager {

  Context context = null;

  RefuelProvider refuelProvider = null;

  public FuelSyncManager(Context context, RefuelProvider refuelDataProvider) {
    this.context = context;
    this.refuelProvider = refuelDataProvider;
  }

  @Override
  public Observable<SyncStatus> sync() {
    final List<Refueling> refuelings = refuelProvider.getRefuelings();
    // The current time in milliseconds; it is passed to every provider call and, after full
    // success, stored as the last refuel sync.
    final long lastRefuelSync = Calendar.getInstance().getTimeInMillis();
    // concat starts the deferred per-refueling work only after the first call completes, and an
    // error in the first call ends the whole stream.
    return Observable.concat(refuelProvider.syncRefueling(lastRefuelSync),
            Observable.defer((Func0<Observable<Boolean>>) () -> {
              if ((refuelings != null) && (refuelings.size() > 0)) {
                Timber.d("refuelings to sync: %s", refuelings.size());
                Observable<Boolean> observable = null;
                // The first refueling starts the chain, and each following one is joined onto it
                // with Observable.merge. Results therefore line up one per refueling.
                for (int i = 0; i < refuelings.size(); i++) {
                  if (observable == null) {
                    final Refueling refueling = refuelings.get(i);
                    observable = (refuelProvider.syncRefueling(refueling, lastRefuelSync))
                            .doOnNext(success -> Timber.d("Sync refueling %s status: %s", refueling.getEventId(), success));
                  } else {
                    final Refueling refueling = refuelings.get(i);
                    observable = Observable
                            .merge(observable, (refuelProvider.syncRefueling(refueling, lastRefuelSync))
                                    .doOnNext(success -> Timber
                                            .d("Sync refueling %s status: %s", refueling.getEventId(), success)));
                  }
                }

                // The sync time is stored only when every single refueling was synced
                return observable
                        .toList()
                        .map(result -> {
                          // For results [true, false, true] this gives false and nothing is saved;
                          // [true, true] gives true and the time is stored. If no call emits a
                          // value, the list is empty and the result is true.
                          boolean doneSuccessfully = true;
                          for (boolean doneOne : result) {
                            doneSuccessfully &= doneOne;
                          }
                          if (doneSuccessfully) {
                            TripSample.setLastRefuelSync(TriplogManager.getUserPreferences(context), new Timestamp(lastRefuelSync));
                          }
                          return doneSuccessfully;
                        });
              } else {
                Timber.d("refuelings to sync empty");
                // With nothing to sync this emits false and leaves the stored sync time unchanged.
                return Observable.just(false);
              }
            })
    ).map(result -> {
              Timber.d("sync refuelings from WS status: %s", result);
              return new SyncStatus(SyncType.FUEL, 1);
            }
    );
  }

}
