/*
 * Adapts PropertiesModule to Dagger's Factory. Each get fetches the current Context from its
 * provider and asks the module for a fresh SDKProperties.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PropertiesModule_ProvidePropertiesFactory implements Factory<SDKProperties> {
  private final PropertiesModule module;

  private final Provider<Context> contextProvider;

  public PropertiesModule_ProvidePropertiesFactory(
      PropertiesModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public final SDKProperties get() {      
    SDKProperties provided = module.provideProperties(contextProvider.get());
    // A null from the module becomes an immediate NullPointerException instead of being handed to
    // the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SDKProperties> create(
      PropertiesModule module, Provider<Context> contextProvider) {  
    return new PropertiesModule_ProvidePropertiesFactory(module, contextProvider);
  }
}
