/*
 * Implements ResultCallback with empty bodies, so finishing or failing triggers nothing.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A result callback that ignores both callbacks; users override the one they need.
 */
public class NoOpListener implements ResultCallback {

	@Override
	public void onFinished() {
	}

	@Override
	public void onError(EcuResult error) {
	}
}
