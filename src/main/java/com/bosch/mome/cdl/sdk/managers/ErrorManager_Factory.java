/*
 * A Dagger factory for ErrorManager. It stores a database provider, an account manager provider,
 * an ErrorDatabaseService factory and a Retrofit provider. Each get() call asks every provider for
 * a value and passes them to a new ErrorManager. No instance is cached.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.internal.AccountManagerProviderFactory;
import com.bosch.mome.cdl.sdk.internal.DatabaseProviderFactory;
import com.bosch.mome.cdl.sdk.internal.ErrorRetrofitProviderFactory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ErrorDatabaseService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.ErrorDatabaseService_Factory;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class ErrorManager_Factory
        implements Factory {
  private final DatabaseProviderFactory databaseProvider;

  private final AccountManagerProviderFactory accountManagerProvider;

  private final ErrorDatabaseService_Factory errorDatabaseServiceProvider;

  private final ErrorRetrofitProviderFactory retrofitProvider;

  private ErrorManager_Factory(
      DatabaseProviderFactory databaseProvider,
      AccountManagerProviderFactory accountManagerProvider,
      ErrorDatabaseService_Factory errorDatabaseServiceProvider,
      ErrorRetrofitProviderFactory retrofitProvider) {
    // These asserts guard against null providers only when assertions are enabled. Without them, a
    // null is stored and the failure surfaces as a NullPointerException in get().
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert errorDatabaseServiceProvider != null;
    this.errorDatabaseServiceProvider = errorDatabaseServiceProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public final Object get() {
    // The cast is required by the raw provider type. A mismatched provider throws
    // ClassCastException.
    return new ErrorManager(
        databaseProvider.get(),
        accountManagerProvider.get(),
        (ErrorDatabaseService) errorDatabaseServiceProvider.get(),
        retrofitProvider.get());
  }

  /**
   * Static creation method used instead of the private constructor. It passes the four providers
   * through in their original order.
   */
  public static ErrorManager_Factory create(
      DatabaseProviderFactory databaseProvider,
      AccountManagerProviderFactory accountManagerProvider,
      ErrorDatabaseService_Factory errorDatabaseServiceProvider,
      ErrorRetrofitProviderFactory retrofitProvider) {
    return new ErrorManager_Factory(
        databaseProvider, accountManagerProvider, errorDatabaseServiceProvider, retrofitProvider);
  }
}
