package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.google.gson.annotations.Expose;

/**
 * <code>Area</code> is the class that represents the search area of a {@link FuelPriceRequest}.
 */
public class Area {
	@Expose
	private int radius;
	@Expose
	private Center center;

	/**
	 * The no-arg form leaves radius at 0 and creates an empty Center, so center is never null.
	 */
	public Area() {
		this.center = new Center();
	}

	public Area(int radius, Center center) {
		this.radius = radius;
		this.center = center;
	}
}
