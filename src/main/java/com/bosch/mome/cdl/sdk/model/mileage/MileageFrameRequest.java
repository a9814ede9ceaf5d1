package com.bosch.mome.cdl.sdk.model.mileage;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

/**
 * A request object used to retrieve all mileage entries for a given day.
 *
 * @see DistanceValue
 */
public class MileageFrameRequest {

	/**
	 * All fields start as null and nothing here checks them. day picks the day whose entries are
	 * requested.
	 */
	@Expose
	String vehicleId;
	@Expose
	Timestamp day;
	/**
	 * The unit of the returned mileage.
	 */
	@Expose
	DistanceValue.Unit unit;

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Timestamp getDay() {
		return day;
	}

	public void setDay(Timestamp day) {
		this.day = day;
	}

	public DistanceValue.Unit getUnit() {
		return unit;
	}

	public void setUnit(DistanceValue.Unit unit) {
		this.unit = unit;
	}

}
