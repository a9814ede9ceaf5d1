/*
 * Dashboard item that passes 1 to the DashboardItem constructor and stores, as given, a vehicle, a
 * vehicle list, a connection event and the DashboardItemsProvider. These sit in package-visible
 * fields for the holder that renders the item.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import de.velleren.connected.dashboard.DashboardItemsProvider;

import java.util.List;

public class GarageItem extends DashboardItem {
    VehicleConnectionEvent connectionEvent;

    GarageVehicle garageVehicle;

    List<GarageVehicle> garageVehicles;

    DashboardItemsProvider itemsProvider;

    public GarageItem(GarageVehicle garageVehicle, List<GarageVehicle> garageVehicles, VehicleConnectionEvent connected, DashboardItemsProvider dashboardItemsProvider) {
        super(1);
        this.garageVehicle = garageVehicle;
        this.garageVehicles = garageVehicles;
        this.connectionEvent = connected;
        this.itemsProvider = dashboardItemsProvider;
    }
}
