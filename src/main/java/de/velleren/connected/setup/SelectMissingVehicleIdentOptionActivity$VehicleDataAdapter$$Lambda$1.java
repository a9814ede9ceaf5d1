/*
 * Click handler for one list row, holding the adapter and the row position fixed when the listener
 * was made. When the activity did not come from manual identification, a click on the last row
 * shows a two-button dialog and gives its completion to the observer that restarts identification.
 * Any other click returns that row's vehicle as the activity result under chosen_vehicle and
 * closes the activity.
 */
package de.velleren.connected.setup;

import android.app.Activity;
import android.content.Intent;

import rx.Observable;

final /* synthetic */ class SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1 implements android.view.View.OnClickListener {
   private final SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter;
   private final int position;

   private SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1(SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(android.view.View view) {
      // In the non-manual case the last row is the appended object-missing entry; for example,
      // with three items, position 2 opens the dialog while positions 0 and 1 return vehicles.
      if (!this.adapter.activity.fromManualVehicleIdent && this.position == this.adapter.items.size() - 1) {
         // The dialog result is observed on the main thread, because the observer starts an
         // activity and finishes this one.
         Observable observable = de.velleren.connected.utils.dialog.AlertDialog.createWithButtons(this.adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_title), this.adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_message), this.adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_reset), this.adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_cancel)).showForResult(this.adapter.activity.getSupportFragmentManager())
                 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
          // The subscription is stored in the activity's field, replacing any earlier one.
          this.adapter.activity.subscription = observable.subscribe(new SelectMissingVehicleIdentOptionActivity$1(this.adapter.activity));
        // Returning here keeps the result path below from also running.
        return;
      }
      Intent intent = new Intent();
      intent.putExtra("chosen_vehicle", this.adapter.items.get(this.position).vehicle);
      this.adapter.activity.setResult(Activity.RESULT_OK, intent);
      this.adapter.activity.finish();
   }

   public static SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1 lambdaFactory$(SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter, int position) {
      return new de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1(adapter, position);
   }
}
