/*
 * Dagger members injector for StoreCDLVehicleActivity. The create method keeps the base injector
 * and six providers. injectMembers runs the base injector and then fills the garage, account, live
 * dongle and mileage fields and two SharedPreferences fields. The two preference providers share
 * one type and are told apart only by their position.
 */
package de.velleren.connected.setup;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class StoreCDLVehicleActivity_MembersInjector implements MembersInjector<StoreCDLVehicleActivity> {
  private final BaseActivity_MembersInjector baseInjector;
  private final Provider<GarageProvider> garageProvider;
  private final Provider<AccountProvider> accountProvider;
  private final Provider<LiveDongleProvider> liveDongleProvider;
  private final Provider<MileageProvider> mileageProvider;
  /**
   * Feeds the activity field named preferences.
   */
  private final Provider<SharedPreferences> userPreferencesProvider;
  /**
   * Feeds encryptedPreferences. It has the same Provider type as the field above, so the compiler
   * cannot catch the two being swapped.
   */
  private final Provider<SharedPreferences> encryptedPreferencesProvider;

  private StoreCDLVehicleActivity_MembersInjector(
      BaseActivity_MembersInjector baseInjector,
      Provider<GarageProvider> mGarageProvider,
      Provider<AccountProvider> mAccountProvider,
      Provider<LiveDongleProvider> mLiveDongleProvider,
      Provider<MileageProvider> mileageProvider,
      Provider<SharedPreferences> mUserPreferencesProvider,
      Provider<SharedPreferences> mEncryptedPreferencesProvider) {
    // These checks run only when Java assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert mGarageProvider != null;
    this.garageProvider = mGarageProvider;
    assert mAccountProvider != null;
    this.accountProvider = mAccountProvider;
    assert mLiveDongleProvider != null;
    this.liveDongleProvider = mLiveDongleProvider;
    assert mileageProvider != null;
    this.mileageProvider = mileageProvider;
    assert mUserPreferencesProvider != null;
    this.userPreferencesProvider = mUserPreferencesProvider;
    assert mEncryptedPreferencesProvider != null;
    this.encryptedPreferencesProvider = mEncryptedPreferencesProvider;
  }

  @Override
  public void injectMembers(StoreCDLVehicleActivity instance) {
    // Fails before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first. An exception there leaves every field below unset.
    baseInjector.injectMembers(instance);
    instance.garageProvider = garageProvider.get();
    instance.accountProvider = accountProvider.get();
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.mileageProvider = mileageProvider.get();
    // Each get() happens once per injection; this injector caches no instance.
    instance.preferences = userPreferencesProvider.get();
    instance.encryptedPreferences = encryptedPreferencesProvider.get();
  }

  /**
   * Parameter order matters for the last two arguments: the fifth becomes preferences and the
   * sixth becomes encryptedPreferences.
   */
  public static StoreCDLVehicleActivity_MembersInjector create(
      BaseActivity_MembersInjector baseInjector,
      Provider<GarageProvider> mGarageProvider,
      Provider<AccountProvider> mAccountProvider,
      Provider<LiveDongleProvider> mLiveDongleProvider,
      Provider<MileageProvider> mileageProvider,
      Provider<SharedPreferences> mUserPreferencesProvider,
      Provider<SharedPreferences> mEncryptedPreferencesProvider) {
    return new StoreCDLVehicleActivity_MembersInjector(
        baseInjector,
        mGarageProvider,
        mAccountProvider,
        mLiveDongleProvider,
        mileageProvider,
        mUserPreferencesProvider,
        mEncryptedPreferencesProvider);
  }
}
