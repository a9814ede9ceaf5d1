package com.bosch.mome.cdl.sdk.model.mileage;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.google.gson.annotations.Expose;

/**
 * Return element for querying of valid mileage range.
 */
public class MileageRange {
	@Expose
	private double min;
	@Expose
	private double max;
	@Expose
	private DistanceValue.Unit unit;

	/**
	 * This form leaves unit null, so getMin and getMax rely on unit being filled in later, as by
	 * reflection.
	 */
	MileageRange() {
	}

	public MileageRange(double min, double max, DistanceValue.Unit unit) {
		this.min = min;
		this.max = max;
		this.unit = unit;
	}

	/**
	 * Gets min mileage value
	 *
	 * @param targetUnit Converts min mileage value to this unit
	 * @return min mileage value
	 */
	public double getMin(DistanceValue.Unit targetUnit) {
		return DistanceValue.Unit.convert(min, unit, targetUnit);
	}

	/**
	 * Gets max mileage value
	 *
	 * @param targetUnit Converts max mileage value to this unit
	 * @return max mileage value
	 */
	public double getMax(DistanceValue.Unit targetUnit) {
		return DistanceValue.Unit.convert(max, unit, targetUnit);
	}

	/**
	 * Check if mileage is in range
	 *
	 * @param mileage The mileage to check
	 * @return - 0: if mileage is in range, -1: if mileage is too small, 1: if mileage is too big
	 */
	public short checkMileage(double mileage) {

		// mileage must use the same unit as min and max. Only the upper check rounds to thousands:
		// 1234400 and 1234000 both become "1234", so 1234400 is not above a max of 1234000. The
		// lower bound is compared exactly.
		String mileageString = String.format("%.0f", mileage / 1000);
		String maxString = String.format("%.0f", max / 1000);

		if (mileage < min) {
			return -1;
		} else if (Double.parseDouble(mileageString) > Double.parseDouble(maxString) && max > 0) {
			return 1;
		} else
			return 0;
	}

	/**
	 * Get the bigger mileage of the two options for MileageValues(in km)
	 *
	 * @return the bigger of min and max in km
	 */
	public double getBiggerMileage() {
		// This divides by 1000 whatever unit holds, so the result is km only when the range is
		// stored in meters.
		return getBiggerMileageMeters() / 1000;
	}

	/**
	 * Get the bigger mileage of the two options for MileageValues(in m)
	 *
	 * @return the bigger of min and max in m
	 */
	public double getBiggerMileageMeters() {
		return Math.max(min, max);
	}
}
