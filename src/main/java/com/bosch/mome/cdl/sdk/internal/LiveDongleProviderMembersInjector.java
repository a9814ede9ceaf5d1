/*
 * Dagger MembersInjector that fills the dependency fields of an existing LiveDongleProvider from
 * six factories fixed at creation. Each injectMembers call takes fresh values from five of the
 * factories and writes them straight into the provider's fields. The sixth, the Ident factory, is
 * stored as it is. Calling it again replaces the earlier values.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.Ident;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LiveDongleProviderMembersInjector implements MembersInjector<LiveDongleProvider> {
  private final Factory<GarageProvider> garageProviderFactory;
  private final Factory<MileageProvider> mileageProviderFactory;
  private final Factory<Ident> identProviderFactory;
  private final Factory<RecorderProvider> recorderProviderFactory;
  private final Factory<ManualVinStatusProvider> manualVinStatusProviderFactory;

  private final Factory<SharedPreferences> userPrefsFactory;

  private LiveDongleProviderMembersInjector(Factory<GarageProvider> garageProvider, Factory<MileageProvider> mileageProvider,
      Factory<Ident> ident,
      Factory<RecorderProvider> recorderProvider,
      Factory<ManualVinStatusProvider> manualVinStatusProvider,
      Factory<SharedPreferences> userPrefs) {
    // These asserts run only when assertions are enabled; without them a null factory fails later,
    // inside injectMembers.
    assert garageProvider != null;
    this.garageProviderFactory = garageProvider;
    assert mileageProvider != null;
    this.mileageProviderFactory = mileageProvider;
    assert ident != null;
    this.identProviderFactory = ident;
    assert recorderProvider != null;
    this.recorderProviderFactory = recorderProvider;
    assert manualVinStatusProvider != null;
    this.manualVinStatusProviderFactory = manualVinStatusProvider;
    assert userPrefs != null;
    this.userPrefsFactory = userPrefs;
  }

  @Override
  public void injectMembers(LiveDongleProvider instance) {
    // Fails before any field is written when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if a factory throws, the fields before it keep their new
    // values and the ones after it keep their old ones.
    instance.garageProvider = garageProviderFactory.get();
    instance.mileageProvider = mileageProviderFactory.get();
    // The Ident factory itself is stored, not a value from get(), so no Ident is produced during
    // injection.
    instance.identProvider = identProviderFactory;
    instance.recorderProvider = recorderProviderFactory.get();
    instance.manualVinStatusProvider = manualVinStatusProviderFactory.get();
    // In LiveDongleComponentImpl this factory is backed by UtilsComponent.userPrefs().
    instance.preferences = userPrefsFactory.get();
  }

  public static LiveDongleProviderMembersInjector create(Factory<GarageProvider> garageProvider,
      Factory<MileageProvider> mileageProvider,
      Factory<Ident> ident,
      Factory<RecorderProvider> recorderProvider,
      Factory<ManualVinStatusProvider> manualVinStatusProvider,
      Factory<SharedPreferences> userPrefs) {
    return new LiveDongleProviderMembersInjector(garageProvider, mileageProvider, ident, recorderProvider, manualVinStatusProvider,
        userPrefs);
  }
}
