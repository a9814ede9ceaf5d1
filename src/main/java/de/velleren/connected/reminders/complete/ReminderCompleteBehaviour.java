/*
 * Completes a reminder by first asking the user to confirm in a dialog. Only on confirmation does
 * it tell the injected reminder provider to mark the reminder as deleted for the vehicle, and then
 * it closes the detail activity. The provider's observable is subscribed inside the dialog's click
 * handler, so nothing reaches the provider until the user confirms.
 */
package de.velleren.connected.reminders.complete;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.R;
import de.velleren.connected.reminders.detail.ReminderDetailActivity;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import rx.Observer;

import timber.log.Timber;

public class ReminderCompleteBehaviour implements CompleteReminderAction {

    ReminderProvider reminderProvider;

    public ReminderCompleteBehaviour(ReminderProvider pReminderProvider) {
        reminderProvider = pReminderProvider;
    }

    @Override
    public final void completeReminder(final ReminderDetailActivity context, GarageVehicle garageVehicle, Reminder
            reminder) {
        // The vehicle id and the reminder are held in final locals so the anonymous listener below
        // can capture them.
        final String vehicleId = garageVehicle.getVehicleId();
        final Reminder pReminder = reminder;
        CustomDialogFragment.create(context, R.string.reminder_mark_as_done_title, R.string
                .reminder_mark_as_done_text, R.string.reminder_mark_as_done_button, R.string
                .dialog_cancel, new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                reminderProvider.markReminderAsDeleted(pReminder, vehicleId).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Marking reminder as deleted failed!");
                    }

                    @Override
                    public void onNext(Object o) {
                        Timber.e("Reminder " + pReminder.getDisplayedDate());
                    }
                });
                // The activity finishes right after subscribing, without waiting for onNext or
                // onError, and a failure is only logged.
                context.finish();
            }
        }).show(context.getSupportFragmentManager(), "reminderDone");
    }
}
