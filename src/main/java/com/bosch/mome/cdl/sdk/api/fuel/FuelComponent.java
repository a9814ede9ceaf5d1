/*
 * Declares the injection component that wires a FuelProvider. Its nested Builder takes the
 * UtilsComponent registered in SDK and fills a FuelComponentImpl builder with it, adding a default
 * FuelModule if none is set. The module's factory method hands back the shared FuelProvider
 * instance.
 */
package com.bosch.mome.cdl.sdk.api.fuel;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.FuelComponentImpl;

public interface FuelComponent extends IComponent {
  void inject(FuelProvider provider);
  FuelProvider provide();
  class Builder {
    // Fills the component builder by hand and checks the required dependencies.
    public static FuelComponentImpl build() {
      FuelComponentImpl.FuelComponentBuilder builder = FuelComponentImpl.builder();
      UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      builder.utilsComponent = utilsComponent;
      if (builder.module == null) {
        builder.module = new FuelModule();
      }
      if (builder.utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      return new FuelComponentImpl(builder, (byte) 0);
    }
  }
  class FuelModule {
    /**
     * Returns the process-wide FuelProvider, so the component passed in only matters on the first
     * call, when it injects the new instance's fields.
     */
    public FuelProvider createFuelProvider(FuelComponent fuelComponent) {
      return FuelProvider.getInstance(fuelComponent);
    }
  }
}
