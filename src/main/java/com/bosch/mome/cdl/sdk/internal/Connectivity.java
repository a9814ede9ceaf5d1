package com.bosch.mome.cdl.sdk.internal;

/**
 * Connection status check. It can fail with transport errors or be interrupted.
 */
public interface Connectivity {

	/**
	 * check for connection status
	 * 
	 * @return true if connected else false
	 * @throws ZengineException
	 * @throws ConnectionException
	 * @throws InterruptedException
	 */
	boolean isConnected() throws ZengineException, ConnectionException,
			InterruptedException;

}
