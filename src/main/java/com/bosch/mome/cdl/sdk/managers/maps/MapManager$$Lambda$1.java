/*
 * A shared single instance of an RxJava Func1 that maps a GarageVehicle to MapManager.hasVehicle,
 * which is true only for a non-null vehicle.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Func1;

public final class MapManager$$Lambda$1 implements Func1 {
  private static final MapManager$$Lambda$1 instance = new MapManager$$Lambda$1();

  private MapManager$$Lambda$1() {  
  }

  public static MapManager$$Lambda$1 getInstance() {  
    return instance;
  }

  @Override
  public final Object call(Object p1) {  
    return MapManager.hasVehicle((GarageVehicle) p1);
  }
}
