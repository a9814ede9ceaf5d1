/*
 * Stores and reads refuelings by forwarding to DBRefueling with the base class's database. It
 * covers all refuelings, those of one vehicle, lookup by id, the latest per vehicle,
 * insert-or-update, deletes and the last-sync timestamp. deleteByVehicle deletes at call time and
 * wraps the removed-row count in an Observable for callers working in an Rx chain.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBRefueling;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import java.io.Serializable;
import java.util.LinkedList;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class RefuelingDatabaseService extends BaseDatabaseService implements Serializable {

  @Inject
  public RefuelingDatabaseService(Database db) {
    super(db);
  }

  public final LinkedList getAll() {
    return DBRefueling.getAll(getDatabase());
  }

  public final LinkedList getByVehicle(String vehicleUUID) {
    return DBRefueling.getByVehicle(getDatabase(), vehicleUUID);
  }

  public final Refueling getById(long id) {
    return DBRefueling.getById(getDatabase(), id);
  }

  public final long insertOrUpdate(Refueling refueling) {
    return DBRefueling.insertOrUpdate(getDatabase(), refueling);
  }

    public final long delete(Refueling refueling){
        return DBRefueling.delete(getDatabase(), refueling);
    }

    public final ScalarSynchronousObservable deleteByVehicle(String vehicleUUID){
        // The delete has already happened when this method returns. Subscribing to the Observable
        // only delivers the count.
        int result = DBRefueling.deleteByVehicle(getDatabase(), vehicleUUID);
        return (ScalarSynchronousObservable) Observable.just(Integer.valueOf(result));
    }

  public final Refueling getLatest(String vehicleUUID){
    return DBRefueling.getLatest(getDatabase(), vehicleUUID);
  }

  /**
   * The sync time is written by refueling id, through a helper separate from insertOrUpdate.
   */
  public final long updateTimestampLastSync(long id, long timestampLastSync) {
    return DBRefueling.updateTimestampLastSync(getDatabase(), id, timestampLastSync);
  }
}
