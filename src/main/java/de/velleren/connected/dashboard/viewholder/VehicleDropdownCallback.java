/*
 * Lets a dropdown row report the chosen vehicle and collapse the list.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

public interface VehicleDropdownCallback {
    void setExpanded(boolean expanded);
    void selectVehicle(GarageVehicle vehicle);
}
