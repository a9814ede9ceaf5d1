/*
 * Fills the injected fields of ReminderDetailActivity. injectMembers first runs the base-class
 * injector, then takes the reminder and garage providers directly from their Provider objects, and
 * wraps the completion-action factory in a lazy that builds the action on first use. The
 * constructor is private, so instances come only from create. The asserts check that arguments are
 * non-null only when assertions are enabled.
 */
package de.velleren.connected.reminders.detail;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.reminders.ReminderModule_ProvideCompleteReminderActionFactory;

import javax.inject.Provider;

public final class ReminderDetailActivity_MembersInjector implements MembersInjector<ReminderDetailActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<ReminderProvider> reminderProviderProvider;
  private final Provider<GarageProvider> garageProviderProvider;
  private final ReminderModule_ProvideCompleteReminderActionFactory completeReminderActionProvider;

  private ReminderDetailActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<ReminderProvider> reminderProviderProvider,
      Provider<GarageProvider> garageProviderProvider,
      ReminderModule_ProvideCompleteReminderActionFactory completeReminderActionProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reminderProviderProvider != null;
    this.reminderProviderProvider = reminderProviderProvider;
    assert garageProviderProvider != null;
    this.garageProviderProvider = garageProviderProvider;
    assert completeReminderActionProvider != null;
    this.completeReminderActionProvider = completeReminderActionProvider;
  }

  @Override
  public void injectMembers(ReminderDetailActivity instance) {
    // A null activity fails here, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether each activity shares one provider instance is
    // up to the Provider.
    instance.reminderProvider = reminderProviderProvider.get();
    instance.garageProvider = garageProviderProvider.get();
    // The lazy calls the factory on its first get() and caches the result, so each activity builds
    // at most one completion action.
    instance.completeReminderAction = DoubleCheckLazy.create(completeReminderActionProvider);
  }

  public static ReminderDetailActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<ReminderProvider> reminderProviderProvider,
      Provider<GarageProvider> garageProviderProvider,
      ReminderModule_ProvideCompleteReminderActionFactory completeReminderActionProvider) {  
    return new ReminderDetailActivity_MembersInjector(supertypeInjector, reminderProviderProvider, garageProviderProvider, completeReminderActionProvider);
  }
}
