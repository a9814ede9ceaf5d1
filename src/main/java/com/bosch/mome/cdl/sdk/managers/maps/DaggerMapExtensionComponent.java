/*
 * Assembles a MapExtensionComponent from one Module. create() supplies a default Module, and
 * initialize wraps it in three factories. Each accessor asks its factory, which calls the Module's
 * provider method, and that method builds a new anonymous instance every time. So every
 * WEBSERVICE(), toSDK() or fromSDK() call returns a new object, and with the default Module that
 * object throws IllegalStateException when used.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.misc.Converter;

public final class DaggerMapExtensionComponent implements MapExtensionComponent {
  private MapExtensionComponent$Module_ProvideWebServiceFactory webServiceProvider;
  private MapExtensionComponent$Module_ProvideToSDKConverterFactory toSDKProvider;
  private MapExtensionComponent$Module_ProvideFromSDKConverterFactory fromSDKProvider;

  private DaggerMapExtensionComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static DaggerMapExtensionComponent create() {  
    Builder builder = new Builder();
    // The Builder always starts with a null module, so this check always installs a default Module
    // before initialize needs it.
    if (builder.module == null) {
      builder.module = new MapExtensionComponent.Module();
    }
    return new DaggerMapExtensionComponent(builder);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    
    this.webServiceProvider = MapExtensionComponent$Module_ProvideWebServiceFactory.create(builder.module);
    
    this.toSDKProvider = MapExtensionComponent$Module_ProvideToSDKConverterFactory.create(builder.module);
    
    this.fromSDKProvider = MapExtensionComponent$Module_ProvideFromSDKConverterFactory.create(builder.module);
  }

  @Override
  public final MapWebservice WEBSERVICE() {
    return (MapWebservice) webServiceProvider.get();
  }

  @Override
  public final Converter toSDK() {
    return (Converter) toSDKProvider.get();
  }

  @Override
  public final Converter fromSDK() {
    return (Converter) fromSDKProvider.get();
  }

  public static final class Builder {
    MapExtensionComponent.Module module;
  
    private Builder() {  
    }
  }
}
