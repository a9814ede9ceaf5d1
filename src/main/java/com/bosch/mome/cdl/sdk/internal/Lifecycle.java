/*
 * Contract for components that can be started, optionally on a given diagnostic session, stopped
 * and reset; every step may throw engine, connection, function or interruption errors.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Lifecycle {
	void start() throws ZengineException, ConnectionException, FunctionException, InterruptedException;;
	void startWith(DiagnosticSession4 session) throws ZengineException, ConnectionException, FunctionException, InterruptedException;;
	void stop() throws ZengineException, ConnectionException, FunctionException, InterruptedException;;
	void reset() throws ZengineException, ConnectionException, FunctionException, InterruptedException;;
}
