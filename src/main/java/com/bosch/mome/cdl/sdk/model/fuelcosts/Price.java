/*
 * Read-only price record for one station, fuel type and provider, with validity and update
 * timestamps and a nested FuelPrice that holds the amount and currency. There are no setters or
 * constructor arguments, so values arrive by reflection, such as Gson deserialization.
 */
package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.annotations.Expose;

/**
 * <code>Price</code> is the class that represents FuelCosts provider's information.
 */
public class Price {
	@Expose
	private Timestamp lastUpdate;
	@Expose
	private Timestamp validFrom;
	@Expose
	private String fuelType;
	@Expose
	private String provider;
	@Expose
	private int stationId;
	@Expose
	private FuelPrice price;

	public FuelPrice getPrice() {
		return price;
	}

	public Timestamp getValidFrom() {
		return validFrom;
	}

	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public int getStationId() {
		return stationId;
	}

	public String getProvider() {
		return provider;
	}

	public String getFuelType() {
		return fuelType;
	}
}
