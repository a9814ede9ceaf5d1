package com.bosch.mome.cdl.sdk.model.cars;

/**
 * Enum helper class which will represent the possible events which might occur on a {@link GarageVehicle}.
 */
public enum GarageEvent {

	/**
	 * Declaration order fixes ordinal(); reordering changes any ordinal already stored.
	 */
	ADDED, UPDATED, DELETED
}
