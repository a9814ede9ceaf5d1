/*
 * Builds AccountManager instances from seven factories, one for each constructor argument. create
 * only stores them. Each get() call asks every factory again and constructs a new AccountManager,
 * so nothing is kept between calls.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class AccountManager_Factory implements Factory<AccountManager> {
  /**
   * There are three SharedPreferences factories, and the type alone can't tell them apart; their
   * order must match the constructor's preferences, userList and encrypted parameters.
   */
  private final Factory<SharedPreferences>
      sharedPreferencesProvider;

  private final Factory<SharedPreferences>
      userListPreferencesProvider;

  private final Factory<SharedPreferences>
      encryptedPreferencesProvider;

  private final Factory<Gson>
      gsonProvider;

  private final Factory<Retrofit> retrofitProvider;

  private final Factory<ServerSelection> serverSelectionProvider;

  private final Factory<Database> databaseProvider;

  private AccountManager_Factory(
      Factory<SharedPreferences> sharedPreferencesProvider,
      Factory<SharedPreferences> userListPreferencesProvider,
      Factory<SharedPreferences> encryptedPreferencesProvider,
      Factory<Gson> gsonProvider,
      Factory<Retrofit> retrofitProvider,
      Factory<ServerSelection> serverSelectionProvider,
      Factory<Database> databaseProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null factory is stored
    // and later fails in get() with a NullPointerException.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert userListPreferencesProvider != null;
    this.userListPreferencesProvider = userListPreferencesProvider;
    assert encryptedPreferencesProvider != null;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert serverSelectionProvider != null;
    this.serverSelectionProvider = serverSelectionProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountManager get() {
    // Arguments are passed by position in the AccountManager constructor's order; swapping two
    // SharedPreferences factories would still compile but would wire in the wrong store.
    return new AccountManager(
        sharedPreferencesProvider.get(),
        userListPreferencesProvider.get(),
        encryptedPreferencesProvider.get(),
        gsonProvider.get(),
        retrofitProvider.get(),
        serverSelectionProvider.get(),
        databaseProvider.get());
  }

  /**
   * Static entry point used by DaggerAccountManagerComponent; it only forwards to the private
   * constructor.
   */
  public static AccountManager_Factory create(
      Factory<SharedPreferences> sharedPreferencesProvider,
      Factory<SharedPreferences> userListPreferencesProvider,
      Factory<SharedPreferences> encryptedPreferencesProvider,
      Factory<Gson> gsonProvider,
      Factory<Retrofit> retrofitProvider,
      Factory<ServerSelection> serverSelectionProvider,
      Factory<Database> databaseProvider) {
    return new AccountManager_Factory(
        sharedPreferencesProvider,
        userListPreferencesProvider,
        encryptedPreferencesProvider,
        gsonProvider,
        retrofitProvider,
        serverSelectionProvider,
        databaseProvider);
  }
}
