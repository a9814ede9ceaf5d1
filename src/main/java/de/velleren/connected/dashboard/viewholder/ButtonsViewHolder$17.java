/*
 * Maps a connected vehicle to an observable that saves it and emits that same vehicle only when
 * the save reports a count above zero; otherwise nothing is emitted.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import rx.functions.Func1;

class ButtonsViewHolder$17 implements Func1 {
   private ButtonsViewHolder holder;


   ButtonsViewHolder$17(ButtonsViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object call(Object o) {
      // Anything other than a ConnectedVehicle from upstream throws ClassCastException here.
      ConnectedVehicle vehicle = (ConnectedVehicle)o;
      // keep only successful saves and pass the saved vehicle on
      return this.holder.connectedVehicleProvider.saveConnectedVehicle(vehicle).filter(count -> count.longValue() > 0L).map(count -> vehicle);
   }
}
