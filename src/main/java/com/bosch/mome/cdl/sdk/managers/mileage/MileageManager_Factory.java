/*
 * Builds a MileageManager from two dagger Factory providers, one for Retrofit and one for
 * Database. Each get resolves both providers and calls the constructor, so no instance is cached
 * or shared between calls.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class MileageManager_Factory implements Factory {
  private static boolean assertionsDisabled = !MileageManager_Factory.class.desiredAssertionStatus();

  private final Factory retrofitProvider;
  private final Factory databaseProvider;

  private MileageManager_Factory(Factory retrofitProvider,
      Factory databaseProvider) {
    // These null checks run only when assertions are enabled for this class; otherwise a null
    // provider shows up at the first get.
    if (!assertionsDisabled && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
    if (!assertionsDisabled && databaseProvider == null) {
      throw new AssertionError();
    }
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final Object get() {
    return new MileageManager(
        (Retrofit) retrofitProvider.get(),
        (Database) databaseProvider.get());
  }

  public static MileageManager_Factory create(Factory retrofitProvider,
      Factory databaseProvider) {
    return new MileageManager_Factory(retrofitProvider, databaseProvider);
  }
}
