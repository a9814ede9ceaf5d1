/*
 * Holds a vehicle's tank capacity under one information key; isTankCapacitySet tells an empty
 * record, such as one Vehicle.getInformationCriteria creates, from one that has a capacity.
 */
package com.bosch.mome.cdl.sdk.model.cars.vehicle;

import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.google.gson.annotations.Expose;

/**
 * Information about a vehicle that does not classify it, under one information key.
 */
public class InformationCriteria {
	@Expose
	private CapacityValue tankCapacity;

	public CapacityValue getTankCapacity() {
		return tankCapacity;
	}

	public void setTankCapacity(CapacityValue tankCapacity) {
		this.tankCapacity = tankCapacity;
	}

	public boolean isTankCapacitySet() {
		return tankCapacity != null;
	}
}
