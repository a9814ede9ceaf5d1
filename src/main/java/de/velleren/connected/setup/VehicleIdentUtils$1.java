/*
 * Gson type token that captures the generic type ArrayList<Vehicle> and keeps a reference to its
 * owning VehicleIdentUtils.
 */
package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class VehicleIdentUtils$1 extends TypeToken<ArrayList<Vehicle>> {
	private VehicleIdentUtils owner;

	VehicleIdentUtils$1(VehicleIdentUtils owner) {
		super();
		this.owner = owner;
	}
}
