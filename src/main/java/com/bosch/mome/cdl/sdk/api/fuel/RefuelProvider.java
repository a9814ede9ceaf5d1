/*
 * Exposes refueling operations by delegating to the injected RefuelManager's database service, web
 * service, account manager and Gson. Local reads, saves and deletes go through the database
 * service, and deleteRefueling only flags a record as deleted. syncRefueling pushes one refueling
 * to the backend: it skips records already synced at or past the new sync time, merges deleted
 * ones with the server copy, and posts the others. Its remote results, and the user's full
 * refueling list from the bulk overload, are mapped with the new sync time into a Boolean.
 * Wherever a user id is needed, it is read from the stored account through AccountBase.retrieve.
 */
package com.bosch.mome.cdl.sdk.api.fuel;

import com.bosch.mome.cdl.sdk.internal.webservice.TriplogWebService;
import com.bosch.mome.cdl.sdk.managers.RefuelManager;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$3;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$4;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$5;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$6;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$$Lambda$7;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$1;
import com.bosch.mome.cdl.sdk.managers.RefuelManager$2;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.Status;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class RefuelProvider {
  @Inject public RefuelManager refuelManager;

  RefuelProvider(RefuelComponent component) {
    component.inject(this);
  }

  public List<Refueling> getRefuelings() {
    // Synchronous, unlike the overload below, which builds the vehicle's TriplogTile list through
    // RefuelManager$1 only when subscribed.
    return refuelManager.databaseService.getAll();
  }

  public Observable<List<TriplogTile>> getRefuelings(final String vehicleId) {
    RefuelManager manager = refuelManager;
    return Observable.create(new RefuelManager$1(manager, vehicleId));
  }

  public Observable<Long> saveRefueling(final Refueling refueling) {
    RefuelManager manager = refuelManager;
    return Observable.create(new RefuelManager$2(manager, refueling));
  }

  public void deleteRefueling(final Refueling refueling) {
    RefuelManager manager = refuelManager;
    // The record stays in the database, flagged and given a new modified time, so that a later
    // syncRefueling takes its deleted branch.
    refueling.setDeleted(true);
    refueling.setModified(Timestamp.now());
    manager.databaseService.insertOrUpdate(refueling);
  }

  public Observable<Integer> deleteAllRefuelingsByVid(String vehicleId) {
    return refuelManager.databaseService.deleteByVehicle(vehicleId);
  }

  /**
   * Deletes all of the current user's refuelings on the backend; local records are not touched
   * here.
   */
  public Observable<Status> deleteRefuelings() {
    RefuelManager manager = refuelManager;
    TriplogWebService service = manager.webService;
    AccountManager accountManager = manager.accountManager;
    return service.deleteRefuelings(
        AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId());
  }

  /**
   * Pushes a single refueling to the backend unless it was already synced at newSyncTime.
   */
  public Observable<Boolean> syncRefueling(Refueling refueling, long newSyncTime) {
    RefuelManager manager = refuelManager;
    Object[] logArgs = {refueling.getEventId()};
    Timber.d("Sync refueling: %s", logArgs);
    // Example: a refueling last synced at 2000 returns TRUE with no network call for a newSyncTime
    // of 1500 or 2000, but not for 2500.
    if (refueling.getTimestampSync() >= newSyncTime) {
      Timber.d("sync already up-to-date");
      return Observable.just(Boolean.TRUE);
    }
    // Records without an event id are written to the database before any remote step.
    if (refueling.getEventId() == null) {
      manager.databaseService.insertOrUpdate(refueling);
    }
    Observable observable;
    if (refueling.isDeleted()) {
      AccountManager accountManager = manager.accountManager;
      refueling.setUserId(
          AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId());
      // The server copy, mapped by the manager, is zipped below with the local copy.
      Observable remote = manager.webService.getRefueling(refueling.getEventId().toString())
          .map(RefuelManager$$Lambda$1.lambdaFactory$(manager));
      // Round-trip through JSON to get the local refueling as a map for merging
      Gson gson = manager.gson;
      Gson serializer = manager.gson;
      String json;
      if (refueling == null) {
        json = serializer.toJson(JsonNull.INSTANCE);
      } else {
        json = serializer.toJson(refueling, refueling.getClass());
      }
      // The local refueling becomes a LinkedTreeMap of its JSON fields. Utils.MERGE_MAPS combines
      // it with the server map, and the merged map goes to RefuelManager$$Lambda$2 along with the
      // refueling.
      Object localMap = json == null ? null : gson.fromJson(new StringReader(json), LinkedTreeMap.class);
      observable = remote.zipWith(Observable.just((Object) Primitives.wrap(LinkedTreeMap.class).cast(localMap)),
          Utils.MERGE_MAPS).flatMap(RefuelManager$$Lambda$2.lambdaFactory$(manager, refueling));
    } else {
      AccountManager accountManager = manager.accountManager;
      refueling.setUserId(
          AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId());
      // The merge step runs only for a positive event id; a null or non-positive id goes straight
      // to the post.
      if (refueling.getEventId() != null && refueling.getEventId().longValue() > 0L) {
        Observable remote = manager.webService.getRefueling(refueling.getEventId().toString())
            .map(RefuelManager$$Lambda$3.lambdaFactory$(manager));
        // Round-trip through JSON to get the local refueling as a map for merging
        Gson gson = manager.gson;
        Gson serializer = manager.gson;
        String json;
        if (refueling == null) {
          json = serializer.toJson(JsonNull.INSTANCE);
        } else {
          json = serializer.toJson(refueling, refueling.getClass());
        }
        Object localMap = json == null ? null : gson.fromJson(new StringReader(json), LinkedTreeMap.class);
        remote.zipWith(Observable.just((Object) Primitives.wrap(LinkedTreeMap.class).cast(localMap)), Utils.MERGE_MAPS)
            .map(RefuelManager$$Lambda$4.lambdaFactory$(manager))
            .flatMap(RefuelManager$$Lambda$5.lambdaFactory$(manager));
      }
      // For a record that is not deleted, the Observable returned is always the one from posting
      // the refueling.
      observable = manager.webService.postRefueling(refueling);
    }
    // Both remote paths are mapped, with newSyncTime, into the Boolean result by the manager's
    // mapper.
    return observable.map(RefuelManager$$Lambda$6.lambdaFactory$(manager, newSyncTime));
  }

  /**
   * Bulk variant: fetches every refueling of the current user and passes the reply, with
   * newSyncTime, to the manager's mapping.
   */
  public Observable<Boolean> syncRefueling(long newSyncTime) {
    RefuelManager manager = refuelManager;
    TriplogWebService service = manager.webService;
    AccountManager accountManager = manager.accountManager;
    return service.getRefuelings(
        AccountBase.retrieve(accountManager.preferences, accountManager.gson).getUserId())
        .map(RefuelManager$$Lambda$7.lambdaFactory$(manager, newSyncTime));
  }

  public long updateTimestampSyncForRefueling(Refueling refueling, long syncTime) {
    // Stores syncTime as the last sync for this refueling's event id and returns the database
    // service's result; the event id must be non-null.
    return refuelManager.databaseService.updateTimestampLastSync(refueling.getEventId().longValue(), syncTime);
  }
}
