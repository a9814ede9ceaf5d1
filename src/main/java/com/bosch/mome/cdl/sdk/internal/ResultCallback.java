/*
 * Callback signalling either successful completion or an error result.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ResultCallback {
	public void onFinished();
	public void onError(EcuResult error);
}
