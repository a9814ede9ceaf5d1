/*
 * Callback for a new VCI state; LeopardVci forwards it to its handler.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface StateChangeListener {
	void onStateChange(VciState state);
}
