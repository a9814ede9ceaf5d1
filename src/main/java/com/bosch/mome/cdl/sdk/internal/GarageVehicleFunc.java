/*
 * Binds a LiveDongleProvider and a VIN, and maps each incoming GarageVehicle to the result of
 * getAvailableResponses for that VIN and vehicle.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class GarageVehicleFunc implements Func1 {
  private final LiveDongleProvider provider;
  private final String vin;

  private GarageVehicleFunc(LiveDongleProvider provider, String vin) {
    this.provider = provider;
    this.vin = vin;
  }

  @Override public Object call(Object object) {
    // The element is cast without a check; anything other than a GarageVehicle throws
    // ClassCastException.
    return provider.getAvailableResponses(vin, (GarageVehicle) object);
  }

  public static GarageVehicleFunc create(LiveDongleProvider provider, String vin) {
    return new GarageVehicleFunc(provider, vin);
  }
}
