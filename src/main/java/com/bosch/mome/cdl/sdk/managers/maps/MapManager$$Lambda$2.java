/*
 * An RxJava Func1 bound to one MapManager that turns a GarageVehicle into the result of the
 * manager's garageProvider.getVehiclePosition for that vehicle's id.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class MapManager$$Lambda$2 implements Func1 {
  private final MapManager manager;

  private MapManager$$Lambda$2(MapManager manager) {  
    this.manager = manager;
  }

  @Override
  public final Object call(Object p1) {  
    // A null vehicle throws NullPointerException at getVehicleId.
    GarageVehicle vehicle = (GarageVehicle) p1;
    return manager.garageProvider.getVehiclePosition(vehicle.getVehicleId());
  }

  public static MapManager$$Lambda$2 create(MapManager manager) {  
    return new MapManager$$Lambda$2(manager);
  }
}
