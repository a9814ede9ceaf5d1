/*
 * Binds one OverviewElementFactory at creation and, on each call, casts the incoming object to
 * GarageVehicle and hands it to that factory's createStatusElements, returning the resulting
 * Observable of status elements unchanged.
 */
package de.velleren.connected.mycar.overview;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;


import rx.functions.Func1;

final class OverviewElementFactory$$Lambda$3 implements Func1 {
  private final OverviewElementFactory factory;

  private OverviewElementFactory$$Lambda$3(OverviewElementFactory overviewElementFactory) {
    this.factory = overviewElementFactory;
  }

  /**
   * Builds a fresh wrapper on every call, unlike a shared singleton, because each one holds its
   * own factory.
   */
  public static OverviewElementFactory$$Lambda$3 create(OverviewElementFactory overviewElementFactory) {
    return new OverviewElementFactory$$Lambda$3(overviewElementFactory);
  }

  @Override
  public final Object call(Object obj) {
    return this.factory.createStatusElements((GarageVehicle) obj);
  }
}
