/*
 * Picks a reminder's drawable from two flags: overdue selects the red variant, and a non-editable
 * reminder gets the auto_ icon, so a reminder that is overdue and not editable yields
 * auto_reminder_red.
 */
package de.velleren.connected.mycar;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.R;

public final class ReminderIconFactory {

    public static int getReminderIcon(Reminder reminder) {
        if (reminder.isOverdue()) {
            if (reminder.isEditable()) {
                return R.drawable.reminder_red;
            } else {
                return R.drawable.auto_reminder_red;
            }
        } else if (reminder.isEditable()) {
            return R.drawable.reminder;
        } else {
            return R.drawable.auto_reminder;
        }
    }
}
