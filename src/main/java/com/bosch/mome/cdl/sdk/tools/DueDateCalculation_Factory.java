/*
 * A Dagger factory whose get() builds a new DueDateCalculation on every call. It takes the
 * MileageCheckService from the provider at that moment, and create() is the static entry point.
 */
package com.bosch.mome.cdl.sdk.tools;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DueDateCalculation_Factory implements Factory<DueDateCalculation> {
  private final Provider<MileageCheckService> mileageCheckServiceProvider;

  public DueDateCalculation_Factory(Provider<MileageCheckService> mileageCheckServiceProvider) {
    // This null check runs only when Java assertions are enabled.
    assert mileageCheckServiceProvider != null;
    this.mileageCheckServiceProvider = mileageCheckServiceProvider;
  }

  @Override
  public final DueDateCalculation get() {
    return new DueDateCalculation(mileageCheckServiceProvider.get());
  }

  public static Factory<DueDateCalculation> create(Provider<MileageCheckService> mileageCheckServiceProvider) {
    return new DueDateCalculation_Factory(mileageCheckServiceProvider);
  }
}
