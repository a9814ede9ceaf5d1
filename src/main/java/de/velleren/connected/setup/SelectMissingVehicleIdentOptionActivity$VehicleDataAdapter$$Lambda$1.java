package de.velleren.connected.setup;

import android.app.Activity;
import android.content.Intent;

import rx.Observable;

/**
 * Row click handler that captures the adapter and the position from the bind.
 */
final /* synthetic */ class SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1 implements android.view.View.OnClickListener {
   private final SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter arg$1;
   private final int arg$2;

   private SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1(SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter, int position) {
      this.arg$1 = adapter;
      this.arg$2 = position;
   }

   @Override
   public final void onClick(android.view.View view) {
      SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter = this.arg$1;
       int position = this.arg$2;
      // Outside manual ident, the last row is the "object missing" entry, so a tap opens the reset
      // dialog.
      if (!adapter.activity.fromManualVehicleIdent && position == adapter.items.size() - 1) {
         Observable observable = de.velleren.connected.utils.dialog.AlertDialog.createWithButtons(adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_title), adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_message), adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_reset), adapter.activity.getString(de.velleren.connected.R.string.semi_auto_ident_option_missing_cancel)).showForResult(adapter.activity.getSupportFragmentManager())
                 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
          // The subscription is kept on the activity.
          adapter.activity.subscription = observable.subscribe(new SelectMissingVehicleIdentOptionActivity$1(adapter.activity));
        // Returning here skips the result path, so the dialog row never sets a result.
        return;
      }
      Intent intent = new Intent();
      intent.putExtra("chosen_vehicle", adapter.items.get(position).vehicle);
      adapter.activity.setResult(Activity.RESULT_OK, intent);
      adapter.activity.finish();
   }

   public static SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1 lambdaFactory$(SelectMissingVehicleIdentOptionActivity.VehicleDataAdapter adapter, int position) {
      return new de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity$VehicleDataAdapter$$Lambda$1(adapter, position);
   }
}
