/*
 * Supplies ErrorProvider instances by calling the module's createProvider on every get(). A null
 * result becomes NullPointerException instead of being returned.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;

import dagger.internal.Factory;

public final class ErrorProviderFactory implements Factory<ErrorProvider> {
  private static boolean $assertionsDisabled = !ErrorProviderFactory.class.desiredAssertionStatus();
  private final ErrorComponent.ProviderFactory module;

  @Override
  public final ErrorProvider get() {
    ErrorProvider provider = this.module.createProvider();
    if (provider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provider;
  }

  private ErrorProviderFactory(ErrorComponent.ProviderFactory module) {
    // This check runs only with assertions enabled. Otherwise a null module surfaces as
    // NullPointerException on the first get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public static ErrorProviderFactory create(ErrorComponent.ProviderFactory module) {
    return new ErrorProviderFactory(module);
  }
}
