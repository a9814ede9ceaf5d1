/*
 * Mutable request object for the latest mileage of one vehicle, carrying an IncludeComments value
 * and a Filter. All three fields are exposed to Gson and stay null until set through their
 * setters.
 */
package com.bosch.mome.cdl.sdk.model.mileage;

import com.google.gson.annotations.Expose;

/**
 * An entry to request for the latest mileage inserted.
 */
public class LatestMileageEntry {
	@Expose
	String vehicleId;
	@Expose
	IncludeComments includeComments;
	@Expose
	Filter filter;

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public IncludeComments getIncludeComments() {
		return includeComments;
	}

	public void setIncludeComments(IncludeComments includeComments) {
		this.includeComments = includeComments;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
}
