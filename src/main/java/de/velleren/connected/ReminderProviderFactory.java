package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the reminder provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface ReminderProviderFactory extends Factory<ReminderProvider> {
}
