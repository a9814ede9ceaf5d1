/*
 * An action that may throw engine, connection or interrupt exceptions.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ThrowingAction {
	public abstract void run() throws ZengineException, ConnectionException, InterruptedException;

}
