/*
 * Click listener that keeps one activity and forwards every click to that activity's
 * onBackPressed; the constructor is private, so instances come only from the static factory.
 */
package de.velleren.connected.setup;

final /* synthetic */ class SelectMissingVehicleIdentOptionActivity$$Lambda$1 implements android.view.View.OnClickListener {
   private final SelectMissingVehicleIdentOptionActivity activity;

   private SelectMissingVehicleIdentOptionActivity$$Lambda$1(de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(android.view.View view) {
       this.activity.onBackPressed();
   }

   /**
    * Each call returns a new listener bound to the given activity.
    */
   public static SelectMissingVehicleIdentOptionActivity$$Lambda$1 lambdaFactory$(de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity activity) {
       return new de.velleren.connected.setup.SelectMissingVehicleIdentOptionActivity$$Lambda$1(activity);
   }
}
