/*
 * Dagger component interface with one inject method for FuelConsumptionManager; Producer.produce
 * builds the generated component from the FuelComponent and UtilsComponent registered with SDK and
 * fails if either is null.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public interface FuelConsumptionComponent {

  void inject(FuelConsumptionManager manager);

  class Producer {
    static public FuelConsumptionComponent produce() {
      return DaggerFuelConsumptionComponent.builder()
              .fuelComponent(SDK.getComponent(FuelComponent.class))
              .utilsComponent(SDK.getComponent(UtilsComponent.class))
              .build();
    }
  }
}
