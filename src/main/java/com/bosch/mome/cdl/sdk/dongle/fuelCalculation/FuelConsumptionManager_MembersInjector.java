/*
 * Dagger members injector for FuelConsumptionManager. It sets fuelProviderLazy to a lazy wrapper
 * around the FuelProvider provider and sets preferences right away from the SharedPreferences
 * provider.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class FuelConsumptionManager_MembersInjector implements MembersInjector<FuelConsumptionManager> {
  private final Provider<FuelProvider> fuelProviderProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FuelConsumptionManager_MembersInjector(
          Provider<FuelProvider> mFuelProvider,
          Provider<SharedPreferences> mSharedPreferencesProvider) {
    // These asserts run only when assertions are enabled; create does not check for null itself.
    assert mFuelProvider != null;
    this.fuelProviderProvider = mFuelProvider;
    assert mSharedPreferencesProvider != null;
    this.sharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public final void injectMembers(FuelConsumptionManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // DoubleCheckLazy defers calling the FuelProvider provider until the first get and then reuses
    // that instance, so injection does not create the provider.
    instance.fuelProviderLazy = DoubleCheckLazy.create(fuelProviderProvider);
    // Fetched right away, because FuelConsumptionManager passes preferences to its strategy
    // directly after injection.
    instance.preferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<FuelConsumptionManager> create(
          Provider<FuelProvider> fuelProvider,
          Provider<SharedPreferences> sharedPreferencesProvider) {

    return new FuelConsumptionManager_MembersInjector(fuelProvider, sharedPreferencesProvider);
  }
}
