package com.bosch.mome.cdl.sdk.internal;

/**
 * Immutable holder for a name id, a unit and min/max bounds, exposed only through toString.
 */
public class ParameterRange {
	
	private int nameId;
	private int unit;
	private double min;
	private double max;

	public ParameterRange(int nameId, int unit, double min, double max) {
		super();
		this.nameId = nameId;
		this.unit = unit;
		this.min = min;
		this.max = max;
	}
	
	@Override
	public String toString() {
		// For example, (5, 2, 0, 100) gives "Name => 5, Unit => 2, Min: 0.0, Max: 100.0".
		return "Name => " + nameId + ", " + "Unit => " + unit + ", " + "Min: " + min + ", " + "Max: " + max;
	}
	

}
