/*
 * Wraps a Module so its provideWebService method can be reached through the Factory interface.
 * create() builds the wrapper, and each get() call asks the Module for a new MapWebservice.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;

import dagger.internal.Factory;

public final class MapExtensionComponent$Module_ProvideWebServiceFactory implements Factory {
  private final MapExtensionComponent.Module module;

  private MapExtensionComponent$Module_ProvideWebServiceFactory(MapExtensionComponent.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public final Object get() {  
    MapWebservice webservice = module.provideWebService();
    // A null from the Module is rejected here, so WEBSERVICE() callers never receive null.
    if (webservice == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return webservice;
  }

  public static MapExtensionComponent$Module_ProvideWebServiceFactory create(MapExtensionComponent.Module module) {  
    return new MapExtensionComponent$Module_ProvideWebServiceFactory(module);
  }
}
