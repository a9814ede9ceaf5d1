package com.bosch.mome.cdl.sdk.model.misc;

/**
 * A daily mileage value in unix timestamp and missing mileage
 */
public class DailyMileage {
	/**
	 * Both fields are final and set only in the constructor.
	 */
	public final long timestamp;
	public final int mileage;

	public DailyMileage(long timestamp, int mileage) {
		this.timestamp = timestamp;
		this.mileage = mileage;
	}
}
