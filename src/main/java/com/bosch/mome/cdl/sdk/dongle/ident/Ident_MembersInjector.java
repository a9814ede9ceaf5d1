/*
 * Fills an Ident instance's dependency fields from six javax.inject providers given at
 * construction. The constructor or the static create factory stores the providers. Each
 * injectMembers call then pulls fresh values for mileage, garage, Gson and context. The two
 * SharedPreferences fields instead receive Dagger lazy wrappers rather than values.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class Ident_MembersInjector implements MembersInjector<Ident> {

  private final Provider<MileageProvider> mileageProvider;

  private final Provider<GarageProvider> garageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences> encryptedPreferencesProvider;

  private final Provider<Context> contextProvider;

  /**
   * Both SharedPreferences parameters have the same type, so only their position tells the plain
   * store from the encrypted one.
   */
  public Ident_MembersInjector(
      Provider<MileageProvider> mMileageProvider,
      Provider<GarageProvider> mGarageProvider,
      Provider<Gson> mGsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> encryptedPreferencesProvider,
      Provider<Context> mContextProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, when injectMembers calls get() on it.
    assert mMileageProvider != null;
    this.mileageProvider = mMileageProvider;
    assert mGarageProvider != null;
    this.garageProvider = mGarageProvider;
    assert mGsonProvider != null;
    this.gsonProvider = mGsonProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert encryptedPreferencesProvider != null;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
    assert mContextProvider != null;
    this.contextProvider = mContextProvider;
  }

  @Override
  public final void injectMembers(Ident instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether two instances share an object depends on how each
    // provider scopes its values.
    instance.mileageProvider = mileageProvider.get();
    instance.garageProvider = garageProvider.get();
    instance.gson = gsonProvider.get();
    // DoubleCheckLazy defers the preferences lookup until the field's first get() and returns that
    // cached object afterwards; the plain and encrypted lazies are independent.
    instance.prefs = DoubleCheckLazy.create(sharedPreferencesProvider);
    instance.encryptedPrefs = DoubleCheckLazy.create(encryptedPreferencesProvider);
    instance.context = contextProvider.get();
  }

  public static MembersInjector<Ident> create(
      Provider<MileageProvider> mMileageProvider,
      Provider<GarageProvider> mGarageProvider,
      Provider<Gson> mGsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> encryptedPreferencesProvider,
      Provider<Context> mContextProvider) {
    return new Ident_MembersInjector(
        mMileageProvider,
        mGarageProvider,
        mGsonProvider,
        sharedPreferencesProvider,
        encryptedPreferencesProvider,
        mContextProvider);
  }
}
