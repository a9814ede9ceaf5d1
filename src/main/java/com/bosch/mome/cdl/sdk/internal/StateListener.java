package com.bosch.mome.cdl.sdk.internal;

public interface StateListener
{
	/**
	 * @param dpduApi The diagnostic session whose state changed.
	 * @param newState The new PDU collection state
	 */
	void onStateChanged(DiagnosticSession dpduApi, PduCollectionState newState);
}
