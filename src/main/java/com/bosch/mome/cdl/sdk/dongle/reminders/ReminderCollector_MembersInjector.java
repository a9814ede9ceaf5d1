/*
 * Fills the two injected fields of a ReminderCollector by calling get on the matching provider for
 * each field.
 */
package com.bosch.mome.cdl.sdk.dongle.reminders;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderCollector_MembersInjector implements MembersInjector<ReminderCollector> {
  private final Provider<ReminderProvider> reminderProviderProvider;
  private final Provider<MileageCheckService> mileageCheckServiceProvider;

  public ReminderCollector_MembersInjector(Provider<ReminderProvider> mReminderProvider, Provider<MileageCheckService> mileageCheckServiceProvider) {  
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later with a NullPointerException when injectMembers calls get.
    assert mReminderProvider != null;
    this.reminderProviderProvider = mReminderProvider;
    assert mileageCheckServiceProvider != null;
    this.mileageCheckServiceProvider = mileageCheckServiceProvider;
  }

  @Override
  public final void injectMembers(ReminderCollector instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches from the providers again, and the providers decide whether the same
    // objects come back.
    instance.reminderProvider = reminderProviderProvider.get();
    instance.mileageCheckService = mileageCheckServiceProvider.get();
  }

  public static MembersInjector<ReminderCollector> create(Provider<ReminderProvider> mReminderProvider, Provider<MileageCheckService> mileageCheckServiceProvider) {  
      return new ReminderCollector_MembersInjector(mReminderProvider, mileageCheckServiceProvider);
  }
}
