/*
 * Wraps the exposed list of garage vehicles together with an unexposed isFromDb flag that callers
 * set.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Garage {
	
	@Expose
	private List<GarageVehicle> vehicles;
	
	/**
	 * Defaults to false. Its setter is named setIsFromDb, unlike setFromDb in ConnectedVehicles.
	 */
	private boolean isFromDb;
	
	public List<GarageVehicle> getVehicles() {
		return vehicles;
	}

	public void setVehicles(List<GarageVehicle> vehicles) {
		this.vehicles = vehicles;
	}
	
	public boolean isFromDb() {
		return isFromDb;
	}
	
	public void setIsFromDb(boolean isFromDb) {
		this.isFromDb = isFromDb;
	}
	

}
