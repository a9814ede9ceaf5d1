/*
 * Callback through which IdentState constants switch the holder's current state.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface IdentStateContext {

	void setState(IdentState state);
	
}
