/*
 * Dagger members injector for SemiAutomaticVehicleIdentificationActivity. The static create method
 * stores the base-class injector and one Provider per dependency. injectMembers then fills an
 * activity that already exists: it runs the base injector first and then sets each dependency
 * field from its provider. Nothing is injected until injectMembers is called, and each call asks
 * every provider again.
 */
package de.velleren.connected.setup;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class SemiAutomaticVehicleIdentificationActivity_MembersInjector implements MembersInjector<SemiAutomaticVehicleIdentificationActivity> {
  /**
   * Injector for the BaseActivity fields. It runs before this class's own fields are set, so
   * inherited dependencies are in place first.
   */
  private final BaseActivity_MembersInjector baseInjector;
  private final Provider<DiaxIdentProvider> diaxIdentProvider;
  private final Provider<LiveDongleProvider> liveDongleProvider;
  private final Provider<GarageProvider> garageProvider;
  private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;
  private final Provider<AccountProvider> accountProvider;
  private final Provider<MileageProvider> mileageProvider;
  private final Provider<CostProvider> costProvider;
  /**
   * Supplies the activity field manualVinStatusProvider. The name of this injector field differs
   * from the name of the field it fills.
   */
  private final Provider<ManualVinStatusProvider> manualVinProvider;

  /**
   * Supplies the activity field named preferences.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private SemiAutomaticVehicleIdentificationActivity_MembersInjector(
      BaseActivity_MembersInjector baseInjector,
      Provider<DiaxIdentProvider> diaxIdentProvider,
      Provider<LiveDongleProvider> liveDongleProvider,
      Provider<GarageProvider> garageProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<AccountProvider> accountProvider,
      Provider<MileageProvider> mileageProvider,
      Provider<CostProvider> costProvider,
      Provider<ManualVinStatusProvider> manualVinProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider fails
    // later, with a NullPointerException, on the first injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert diaxIdentProvider != null;
    this.diaxIdentProvider = diaxIdentProvider;
    assert liveDongleProvider != null;
    this.liveDongleProvider = liveDongleProvider;
    assert garageProvider != null;
    this.garageProvider = garageProvider;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert mileageProvider != null;
    this.mileageProvider = mileageProvider;
    assert costProvider != null;
    this.costProvider = costProvider;
    assert manualVinProvider != null;
    this.manualVinProvider = manualVinProvider;

    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(SemiAutomaticVehicleIdentificationActivity instance) {
    // Rejects a null activity before the base injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields go first. If the base injector throws, none of this class's fields are
    // set.
    baseInjector.injectMembers(instance);
    // Each get() is called once per injection, so a provider that returns new objects gives every
    // injected activity its own instance.
    instance.diaxIdentProvider = diaxIdentProvider.get();
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.garageProvider = garageProvider.get();
    instance.connectedVehicleProvider = connectedVehicleProvider.get();
    instance.accountProvider = accountProvider.get();
    instance.mileageProvider = mileageProvider.get();
    instance.costProvider = costProvider.get();
    instance.manualVinStatusProvider = manualVinProvider.get();
    instance.preferences = sharedPreferencesProvider.get();
  }

  /**
   * The only way to build the injector, because the constructor is private. The arguments are
   * stored unchanged.
   */
  public static SemiAutomaticVehicleIdentificationActivity_MembersInjector create(
      BaseActivity_MembersInjector baseInjector,
      Provider<DiaxIdentProvider> diaxIdentProvider,
      Provider<LiveDongleProvider> liveDongleProvider,
      Provider<GarageProvider> garageProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<AccountProvider> accountProvider,
      Provider<MileageProvider> mileageProvider,
      Provider<CostProvider> costProvider,
      Provider<ManualVinStatusProvider> manualVinProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SemiAutomaticVehicleIdentificationActivity_MembersInjector(
        baseInjector,
        diaxIdentProvider,
        liveDongleProvider,
        garageProvider,
        connectedVehicleProvider,
        accountProvider,
        mileageProvider,
        costProvider,
        manualVinProvider,
        sharedPreferencesProvider);
  }
}
