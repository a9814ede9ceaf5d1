/*
 * RxJava function that takes a list of GarageVehicle objects, requests a fuel price for each one
 * that has a connected vehicle, and merges those requests. It then turns every emitted price, and
 * any error, into a SyncStatus of type ERROR.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class GarageVehicleFuelCosts implements Func1 {
  private final CostManager manager;

  @Override
  public final Object call(Object o) {
    CostManager costManager = this.manager;
    List vehicles = (List) o;
    // A first vehicle without a connected vehicle starts with no price; an empty list throws
    // IndexOutOfBoundsException.
    Observable priceObservable = ((GarageVehicle) vehicles.get(0)).getConnectedVehicle() == null ? Observable.empty() : costManager.observeFuelPrice(((GarageVehicle) vehicles.get(0)).getConnectedVehicle().getClassificationCriteria().getFuelTypeCriteria().getValue());

    // Starts at index 1 because index 0 seeded the stream, and vehicles without a connected
    // vehicle add nothing. Each observeFuelPrice emits one value, so if only the first and third
    // of three vehicles are connected, two statuses come out.
    for(int i = 1; i < vehicles.size(); ++i) {
      if (((GarageVehicle) vehicles.get(i)).getConnectedVehicle() != null) {
        priceObservable = Observable.merge(priceObservable, costManager.observeFuelPrice(((GarageVehicle) vehicles.get(i)).getConnectedVehicle().getClassificationCriteria().getFuelTypeCriteria().getValue()));
      }
    }

    return priceObservable.map((Func1)(value) -> {
      return new SyncStatus(SyncType.ERROR);
    }).onErrorReturn((Func1)(value) -> {
      return new SyncStatus(SyncType.ERROR);
    });
  }

  private GarageVehicleFuelCosts(CostManager manager) {
    this.manager = manager;
  }

  public static GarageVehicleFuelCosts create(CostManager manager) {
    return new GarageVehicleFuelCosts(manager);
  }
}
