package com.bosch.mome.cdl.sdk.internal;

/** Sink for results received from diagnostic sessions. */
public interface ResponseCallback {
	/** Accepts a result received by sessions. */
	void onResponse (DiagnosticSession4 session, ParamTree result);
}
