/*
 * Fills the five dependency fields of a DiaxReader through Dagger's MembersInjector contract. The
 * constructor or the static create factory takes one javax.inject Provider per dependency, and
 * injectMembers later pulls a value from each and writes it into the instance's fields. The
 * providers are kept for the injector's lifetime, so every injectMembers call asks each provider
 * again rather than reusing earlier values.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiaxReader_MembersInjector implements MembersInjector<DiaxReader> {
  private final Provider<MileageManager> mileageManagerProvider;

  private final Provider<ErrorProvider> errorProvider;

  private final Provider<GarageProvider> garageProvider;

  private final Provider<VehicleStatusDatabaseService> vehicleStatusDatabaseServiceProvider;

  private final Provider<LiveDongleProvider> liveDongleProvider;

  public DiaxReader_MembersInjector(Provider<MileageManager> mMileageManagerProvider,
      Provider<ErrorProvider> mErrorProvider, Provider<GarageProvider> mGarageProvider,
      Provider<VehicleStatusDatabaseService> mVehicleStatusDatabaseServiceProvider,
      Provider<LiveDongleProvider> mLiveDongleProvider) {
    // The asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get() inside injectMembers.
    assert mMileageManagerProvider != null;
    this.mileageManagerProvider = mMileageManagerProvider;
    assert mErrorProvider != null;
    this.errorProvider = mErrorProvider;
    assert mGarageProvider != null;
    this.garageProvider = mGarageProvider;
    assert mVehicleStatusDatabaseServiceProvider != null;
    this.vehicleStatusDatabaseServiceProvider = mVehicleStatusDatabaseServiceProvider;
    assert mLiveDongleProvider != null;
    this.liveDongleProvider = mLiveDongleProvider;
  }

  @Override
  public void injectMembers(DiaxReader instance) {
    // A null target is rejected before any provider is queried, so no provider is touched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The DiaxReader fields are written directly, so they must stay non-private and visible within
    // this package for these assignments to compile.
    instance.mileageManager = mileageManagerProvider.get();
    instance.errorProvider = errorProvider.get();
    instance.garageProvider = garageProvider.get();
    instance.vehicleStatusDatabaseService = vehicleStatusDatabaseServiceProvider.get();
    instance.liveDongleProvider = liveDongleProvider.get();
  }

  public static MembersInjector<DiaxReader> create(Provider<MileageManager> mMileageManagerProvider,
      Provider<ErrorProvider> mErrorProvider, Provider<GarageProvider> mGarageProvider,
      Provider<VehicleStatusDatabaseService> mVehicleStatusDatabaseServiceProvider,
      Provider<LiveDongleProvider> mLiveDongleProvider) {
    return new DiaxReader_MembersInjector(mMileageManagerProvider, mErrorProvider, mGarageProvider, mVehicleStatusDatabaseServiceProvider, mLiveDongleProvider);
  }
}
