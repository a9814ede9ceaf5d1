/*
 * Declares the component that supplies MileageManager instances. Producer fetches the SDK's
 * UtilsComponent, throws a NullPointerException when none is registered, and builds a new
 * DaggerMileageManagerComponent from it on every call.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public interface MileageManagerComponent {

  void inject(MileageManager mileageManager);

  MileageManager getMileageManager();

  public static class Producer {

    public static DaggerMileageManagerComponent create() {
      DaggerMileageManagerComponent.Builder builder = DaggerMileageManagerComponent.builder();
      UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      builder.utilsComponent = utilsComponent;
      if (builder.utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      return new DaggerMileageManagerComponent(builder);
    }
  }
}
