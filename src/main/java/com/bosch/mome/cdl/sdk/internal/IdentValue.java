/*
 * Defines the code, unit, label, display text and value bounds of an identification value; UNKNOWN
 * is a single shared instance.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface IdentValue {

	public static final IdentValue UNKNOWN = new DisplayValue("@101", 101l, "---" );
	
	public Long getCode();
	
	public String getUnit();
	
	public String getLabel();
	
	public String getDisplayText();

	Long getMinValue();

	Long getMaxValue();
	
}
