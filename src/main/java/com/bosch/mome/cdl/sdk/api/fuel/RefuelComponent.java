/*
 * Declares the injection component that wires a RefuelProvider. Its Builder takes the
 * UtilsComponent registered in SDK and creates a new account manager component through
 * AccountManagerComponent.Producer. It adds a default RefuelModule if none is set and then
 * constructs RefuelComponentImpl. The module's factory looks up the registered RefuelComponent
 * from SDK and passes it to a new RefuelProvider, whose constructor injects from it.
 */
package com.bosch.mome.cdl.sdk.api.fuel;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.RefuelComponentImpl;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.account.DaggerAccountManagerComponent;

public interface RefuelComponent extends IComponent {
  void inject(RefuelProvider provider);
  RefuelProvider provide();

  class Builder {
    // Fills the component builder by hand and checks the required dependencies.
    public static RefuelComponentImpl build() {
      RefuelComponentImpl.RefuelComponentBuilder builder = RefuelComponentImpl.builder();
      UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
      if (utilsComponent == null) {
        throw new NullPointerException("utilsComponent");
      }
      builder.utilsComponent = utilsComponent;
      // A new account manager component is created on every build rather than looked up from SDK.
      DaggerAccountManagerComponent accountMgr = AccountManagerComponent.Producer.create();
      builder.accountManagerComponent = accountMgr;
      if (builder.module == null) {
        builder.module = new RefuelModule();
      }
      if (builder.utilsComponent == null) {
        throw new IllegalStateException("utilsComponent must be set");
      }
      if (builder.accountManagerComponent == null) {
        throw new IllegalStateException("accountManagerComponent must be set");
      }
      return new RefuelComponentImpl(builder, (byte) 0);
    }
  }

  class RefuelModule {
    /**
     * Unlike FuelModule, creates a new provider on each call, so RefuelComponent must already be
     * registered in SDK for the injection in the constructor to work.
     */
    public RefuelProvider createRefuelProvider() {
      RefuelComponent component = SDK.getComponent(RefuelComponent.class);
      return new RefuelProvider(component);
    }
  }
}
