/*
 * Collects events from one Waiter, or from every sender while cop is null. Responses accumulate in
 * arrival order, while timeouts and VCI errors keep only the latest.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Records responses, timeouts and errors during COP execution
 */
public class ResponseRecorder extends CopListenerAdapter {
	EcuResponses responses = new EcuResponses();

	/**
	 * Matched by identity; set it before events arrive.
	 */
	Waiter cop;
	ConnectionException lastError;
	ZengineException lastComError;

	@Override
	public void onResponse(Waiter sender, EcuResponse response) {
		if (cop == null || cop == sender)
			responses.responses.add(response);
	}

	@Override
	public void onTimeout(Waiter sender, ZengineException comError) {
		if (cop == null || cop == sender)
			lastComError = comError;
	}

	@Override
	public void onVciError(Waiter sender, ConnectionException error) {
		if (cop == null || cop == sender)
			lastError = error;
	}
}
