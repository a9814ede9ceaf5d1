/*
 * Wraps a Module so its provideFromSDKConverter method can be reached through the Factory
 * interface. create() builds the wrapper, and each get() call asks the Module for a new Converter.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.internal.Factory;

public final class MapExtensionComponent$Module_ProvideFromSDKConverterFactory implements Factory {
  private final MapExtensionComponent.Module module;

  private MapExtensionComponent$Module_ProvideFromSDKConverterFactory(MapExtensionComponent.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public final Object get() {  
    Converter converter = module.provideFromSDKConverter();
    // A null from the Module is rejected here, so fromSDK() callers never receive null.
    if (converter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return converter;
  }

  public static MapExtensionComponent$Module_ProvideFromSDKConverterFactory create(MapExtensionComponent.Module module) {  
    return new MapExtensionComponent$Module_ProvideFromSDKConverterFactory(module);
  }
}
