/*
 * Gson type token capturing the generic type ArrayList<VehicleData>, with a reference to the
 * owning VehicleIdentUtils.
 */
package de.velleren.connected.setup;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class VehicleIdentUtils$2 extends TypeToken<ArrayList<VehicleData>> {
	private VehicleIdentUtils owner;

	VehicleIdentUtils$2(VehicleIdentUtils owner) {
		super();
		this.owner = owner;
	}
}
