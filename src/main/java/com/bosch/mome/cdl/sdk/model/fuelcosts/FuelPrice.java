package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <code>FuelPrice</code> is the class that represents FuelCosts provider's information.
 */
public class FuelPrice {
	/**
	 * There are no setters, so value and currency are set only by reflection, such as Gson reading
	 * the "value" and "currency" keys.
	 */
	@Expose
	@SerializedName("value")
	private float value;
	@Expose
	@SerializedName("currency")
	private String currency;

	public float getValue() {
		return value;
	}

	public String getCurrency() {
		return currency;
	}
}
