/*
 * Captures a service, a vehicle id and a timestamp through create(). When called, it queries the
 * mileage range of the day containing that timestamp for the vehicle and wraps the result in a
 * Single. The query runs inside call(), so it happens when the Callable is invoked, not when the
 * returned Single is subscribed.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.model.Timestamp;

import java.util.concurrent.Callable;

import rx.Single;

public final class MileageRangeCallable implements Callable {

  private final MileageCheckService service;
  private final String vehicleId;
  private final Timestamp timestamp;

  private MileageRangeCallable(MileageCheckService service, String vehicleId, Timestamp timestamp) {
    this.service = service;
    this.vehicleId = vehicleId;
    this.timestamp = timestamp;
  }

  @Override public Object call() {
    // The timestamp must be non-null here, since getMilliseconds() is called on it directly.
    return Single.just(DBTrip.getMileageRangeOfDay(service.database.writableDatabase, vehicleId, timestamp.getMilliseconds()));
  }

  public static MileageRangeCallable create(MileageCheckService service,
      String vehicleId, Timestamp timestamp) {
    return new MileageRangeCallable(service, vehicleId, timestamp);
  }
}
