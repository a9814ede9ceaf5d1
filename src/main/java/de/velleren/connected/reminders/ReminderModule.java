/*
 * Builds the reminder objects from SDK providers. It makes an update monitor from the reminder and
 * mileage providers, and a complete-reminder action from the reminder provider alone.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

import de.velleren.connected.reminders.complete.CompleteReminderAction;
import de.velleren.connected.reminders.complete.ReminderCompleteBehaviour;

public class ReminderModule {
    ReminderUpdateMonitor createReminderUpdateMonitor(ReminderProvider reminderProvider, MileageProvider mileageProvider) {
        return new ReminderUpdateMonitor(reminderProvider, mileageProvider);
    }

    /**
     * The declared return type is the CompleteReminderAction interface, so callers never depend on
     * the concrete ReminderCompleteBehaviour class.
     */
    CompleteReminderAction createCompleteReminderAction(ReminderProvider reminderProvider) {
        return new ReminderCompleteBehaviour(reminderProvider);
    }
}
