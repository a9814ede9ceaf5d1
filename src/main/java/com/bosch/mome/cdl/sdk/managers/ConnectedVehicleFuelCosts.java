/*
 * RxJava function that takes a GarageVehicle and returns an Observable emitting that same vehicle.
 * When a connected vehicle is present, it first requests the fuel price for that vehicle's fuel
 * type, letting the CostManager refresh its cached price; with no connected vehicle it emits the
 * vehicle at once.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.Observable;
import rx.functions.Func1;

public final class ConnectedVehicleFuelCosts implements Func1 {
  private final CostManager manager;
  private final ConnectedVehicle connectedVehicle;

  @Override
  public final Object call(Object o) {
    CostManager costManager = this.manager;
    ConnectedVehicle connected = this.connectedVehicle;
    GarageVehicle vehicle = (GarageVehicle) o;
    if (connected != null) {
      // The price itself is dropped, and a failing price stream still yields the vehicle through
      // onErrorResumeNext.
      return costManager.observeFuelPrice(connected.getClassificationCriteria().getFuelTypeCriteria().getValue()).flatMap((value) -> {
        return Observable.just((Object)vehicle);
      }).onErrorResumeNext((value) -> {
        return Observable.just((Object)vehicle);
      });
    } else {
      return Observable.just((Object)vehicle);
    }
  }

  private ConnectedVehicleFuelCosts(CostManager manager, ConnectedVehicle connectedVehicle) {
    this.manager = manager;
    this.connectedVehicle = connectedVehicle;
  }

  public static ConnectedVehicleFuelCosts create(CostManager manager, ConnectedVehicle connectedVehicle) {
    return new ConnectedVehicleFuelCosts(manager, connectedVehicle);
  }
}
