package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.google.gson.annotations.Expose;

/**
 * <code>Center</code> is the class that represents the center point of an {@link Area}.
 */
public class Center {
	/**
	 * Boxed Doubles stay null after the no-arg constructor; ellipsoid stays false unless the full
	 * constructor sets it.
	 */
	@Expose
	private Double latitude;
	@Expose
	private Double longitude;
	@Expose
	private boolean ellipsoid = false;

	public Center() {
	}

	public Center(double latitude, double longitude, boolean ellipsoid) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.ellipsoid = ellipsoid;
	}
}
