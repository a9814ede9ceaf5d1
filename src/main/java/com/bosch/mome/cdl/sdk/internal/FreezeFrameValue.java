/*
 * Plain data record for one freeze-frame value: its names, numeric and text forms, unit and two
 * text numbers; toString lists every field.
 */
package com.bosch.mome.cdl.sdk.internal;

public class FreezeFrameValue {

	String shortName;
	String longName;
	int ktsTextNo;

	double value;
	String valueAsString;

	String unit;
	int unitKtsTextNo;

	@Override
	public String toString() {
		return "Mode2FreezeFrameDataValue [shortName=" + shortName + ", longName=" + longName + ", ktsTextNo="
				+ ktsTextNo + ", value=" + value + ", valueAsString=" + valueAsString + ", unit=" + unit
				+ ", unitKtsTextNo=" + unitKtsTextNo + "]";
	}

}
