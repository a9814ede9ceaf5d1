/*
 * A Dagger factory that builds a new DocumentsManager on every get() call. The Retrofit and Gson
 * instances come from the two providers it holds.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.DocumentsRetrofitProviderFactory;
import com.bosch.mome.cdl.sdk.internal.GsonProviderFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class DocumentsManager_Factory
        implements Factory {
  private final DocumentsRetrofitProviderFactory retrofitProvider;

  private final GsonProviderFactory gsonProvider;

  private DocumentsManager_Factory(
      DocumentsRetrofitProviderFactory retrofitProvider, GsonProviderFactory gsonProvider) {
    // These null checks run only when assertions are enabled.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return new DocumentsManager(retrofitProvider.get(), gsonProvider.get());
  }

  public static DocumentsManager_Factory create(
      DocumentsRetrofitProviderFactory retrofitProvider, GsonProviderFactory gsonProvider) {
    return new DocumentsManager_Factory(retrofitProvider, gsonProvider);
  }
}
