/*
 * A named value holder that also carries an IdentValue detail.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ExtendedRecord2 extends NamedValueHolder {
	
 

 
	
	IdentValue detail;

	
	
}
