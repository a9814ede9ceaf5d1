/*
 * Mutable mileage filter that pairs an origin string with a Mileage.Type. Both fields are exposed
 * to Gson and stay null until their setters are called.
 */
package com.bosch.mome.cdl.sdk.model.mileage;

import com.google.gson.annotations.Expose;

/**
 * A filter to use for mileage observables or requests.
 */
public class Filter {
	@Expose
	String origin;
	@Expose
	Mileage.Type mileageType;

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Mileage.Type getMileageType() {
		return mileageType;
	}

	public void setMileageType(Mileage.Type mileageType) {
		this.mileageType = mileageType;
	}
}
