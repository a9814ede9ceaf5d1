/*
 * Discards every callback, both error results and the finished notice.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NullListener implements ResultCallback {

	@Override
	public void onError(EcuResult result) {
		// no method implementation
	}

	@Override
	public void onFinished() {

	}

}
