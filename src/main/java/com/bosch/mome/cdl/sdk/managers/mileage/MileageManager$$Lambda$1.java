/*
 * Maps a Mileage to the web service call that uploads it for the captured vehicle, attaching
 * MileageManager$$Lambda$2 so each item the call emits is marked synced and written back to the
 * database.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;


import rx.functions.Func1;

final class MileageManager$$Lambda$1 implements Func1 {
  private MileageManager manager;
  private String vehicleId;

  private MileageManager$$Lambda$1(MileageManager mileageManager, String vehicleId) {
    this.manager = mileageManager;
    this.vehicleId = vehicleId;
  }

  @Override
  public Object call(Object obj) {
    return this.manager.webService.addMileage(this.vehicleId, (Mileage) obj).doOnNext(MileageManager$$Lambda$2.create(this.manager));
  }

  public static Func1 create(MileageManager mileageManager, String vehicleId) {
    return new MileageManager$$Lambda$1(mileageManager, vehicleId);
  }
}
