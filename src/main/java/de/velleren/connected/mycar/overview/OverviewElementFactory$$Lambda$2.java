/*
 * Keeps one shared, stateless instance, created when the class loads and returned by getInstance,
 * whose call casts its argument to GarageVehicle and answers Boolean true for a non-null vehicle
 * and false for null, a shape that fits an Rx filter predicate.
 */
package de.velleren.connected.mycar.overview;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;


import rx.functions.Func1;

final class OverviewElementFactory$$Lambda$2 implements Func1 {
  private static final OverviewElementFactory$$Lambda$2 instance = new OverviewElementFactory$$Lambda$2();

  /**
   * Private so the single static instance is the only one, and callers reach it through
   * getInstance.
   */
  private OverviewElementFactory$$Lambda$2() {
  }

  public static OverviewElementFactory$$Lambda$2 getInstance() {
    return instance;
  }

  @Override
  public final Object call(Object obj) {
    // Boxed Boolean because Func1.call returns Object here.
    Boolean result;
    GarageVehicle garageVehicle = (GarageVehicle) obj;
    if (garageVehicle == null || garageVehicle == null) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }
}
