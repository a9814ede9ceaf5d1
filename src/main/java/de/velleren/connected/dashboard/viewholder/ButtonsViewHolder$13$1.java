/*
 * Final step of the new-mileage flow. Given the GarageVehicle, it stores the mileage captured at
 * creation as a local entry for that vehicle's id, through the holder reached via the creating
 * observer.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import rx.functions.Action1;

class ButtonsViewHolder$13$1
  implements Action1
{
  private ButtonsViewHolder$13 observer;
  private int newMileage;

  ButtonsViewHolder$13$1(ButtonsViewHolder$13 observer, int newMileage)
  {
    this.observer = observer;
    this.newMileage = newMileage;
  }

  @Override
  public void call(Object value)
  {
    GarageVehicle vehicle = (GarageVehicle) value;
    this.observer.holder.mileageProvider.addMileageEntryLocal(vehicle.getVehicleId(), this.newMileage);
  }
}
