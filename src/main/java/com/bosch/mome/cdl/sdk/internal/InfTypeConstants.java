/*
 * Holds one string constant, assigned once in a static initializer.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class InfTypeConstants {

	public static final String infoType;
	
	static{
		infoType = "inftyp";
	}
	
}
