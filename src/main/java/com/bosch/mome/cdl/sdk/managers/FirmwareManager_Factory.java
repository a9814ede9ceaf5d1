/*
 * A Dagger factory that builds a new FirmwareManager on every get() call. The preferences come
 * from the first provider and the Retrofit instance from the second. Both are checked for null
 * only when assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.managers;


import com.bosch.mome.cdl.sdk.internal.FirmwarePreferencesProviderFactory;
import com.bosch.mome.cdl.sdk.internal.FirmwareRetrofitProviderFactory;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class FirmwareManager_Factory
        implements Factory {
  private final FirmwarePreferencesProviderFactory preferencesProvider;

  private final FirmwareRetrofitProviderFactory retrofitProvider;

  private FirmwareManager_Factory(
      FirmwarePreferencesProviderFactory preferencesProvider, FirmwareRetrofitProviderFactory retrofitProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public final Object get() {
    return new FirmwareManager(preferencesProvider.get(), retrofitProvider.get());
  }

  public static FirmwareManager_Factory create(
      FirmwarePreferencesProviderFactory preferencesProvider, FirmwareRetrofitProviderFactory retrofitProvider) {
    return new FirmwareManager_Factory(preferencesProvider, retrofitProvider);
  }
}
