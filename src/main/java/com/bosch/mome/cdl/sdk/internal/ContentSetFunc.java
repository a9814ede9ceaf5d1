/*
 * Binds a GarageVehicle when created. On each call it passes the incoming ContentSet and that
 * vehicle to ContentCleanupFunc.cleanOldContent and returns the result unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.ContentCleanupFunc;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;

import rx.functions.Func1;

public final class ContentSetFunc implements Func1 {
  private final GarageVehicle vehicle;

  private ContentSetFunc(GarageVehicle vehicle) {
    this.vehicle = vehicle;
  }

  @Override public Object call(Object object) {
    // The input is cast without a check, so an element that is not a ContentSet fails with
    // ClassCastException.
    return ContentCleanupFunc.cleanOldContent(vehicle, (ContentSet) object);
  }

  public static ContentSetFunc create(GarageVehicle vehicle) {
    return new ContentSetFunc(vehicle);
  }
}
