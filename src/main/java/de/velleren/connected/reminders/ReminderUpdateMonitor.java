/*
 * Holds the reminder and mileage providers that the reminder update steps reach through a captured
 * monitor.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;

public class ReminderUpdateMonitor {
    /**
     * Package-private, so Lambda$2 and Lambda$7 read this field directly.
     */
    final ReminderProvider reminderProvider;
    public final MileageProvider mileageProvider;

    public ReminderUpdateMonitor(ReminderProvider reminderProvider, MileageProvider mileageProvider) {
        this.reminderProvider = reminderProvider;
        this.mileageProvider = mileageProvider;
    }
}
