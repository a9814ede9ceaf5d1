/*
 * Declares the single callback that a reminder detail screen uses to complete a reminder for a
 * given garage vehicle.
 */
package de.velleren.connected.reminders.complete;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.reminders.detail.ReminderDetailActivity;

public interface CompleteReminderAction {

    void completeReminder(final ReminderDetailActivity context, final GarageVehicle garageVehicle, final Reminder
            reminder);
}
