/*
 * Handles the confirming click of a dialog by marking the edit screen's current reminder as
 * deleted. The vehicle id comes from the activity's own field when it is set. Otherwise it comes
 * from the garage vehicle. The adapter's reminder is then marked deleted for that id. On success
 * it returns to MyVehicleActivity with FLAG_ACTIVITY_CLEAR_TOP. On failure it only logs.
 */
package de.velleren.connected.reminders.edit;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import rx.Observable;
import timber.log.Timber;

public class ReminderEditActivity$3 implements CustomDialogFragment.OnClickListener {
  final ReminderEditActivity activity;

  public ReminderEditActivity$3(ReminderEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick() {
    Observable<String> vid;
    if (activity.vehicleId != null) {
      vid = Observable.just(activity.vehicleId);
    } else {
      vid = activity.garageProvider
          .getGarageVehicle().map(vehicle -> vehicle.getVehicleId());
    }

    vid
        .flatMap(vehicleId -> {
          return activity.reminderProvider.markReminderAsDeleted(activity.adapter.reminder, vehicleId);
        }
        )
        .subscribe(o -> {
              // Passing 0 for both animation resources starts MyVehicleActivity with no enter or
              // exit animation.
              ActivityOptionsCompat options = ActivityOptionsCompat.
                  makeCustomAnimation(activity, 0, 0);
              Intent mainActivity = new Intent(activity, MyVehicleActivity.class);
              mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              ActivityCompat.startActivity(activity, mainActivity, options.toBundle());
            },
            e -> Timber.e(e, "Could not delete reminder")
        );

  }
}
