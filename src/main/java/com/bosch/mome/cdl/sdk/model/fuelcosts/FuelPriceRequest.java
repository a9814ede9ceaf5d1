/*
 * Immutable fuel price request that names a fuel type, a provider and a search area, all set once
 * through the constructor.
 */
package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.google.gson.annotations.Expose;

/**
 * <code>FuelPriceRequest</code> is the class that represents FuelCosts provider's information.
 */
public class FuelPriceRequest {
	@Expose
	private final String fuelType;
	@Expose
	private final String provider;
	@Expose
	private final Area area;

	public FuelPriceRequest(String fuelType, String provider, Area area) {
		this.fuelType = fuelType;
		this.provider = provider;

		// A null area becomes a default Area with radius 0 and an empty Center.
		if (area != null)
			this.area = area;
		else
			this.area = new Area();
	}
}
