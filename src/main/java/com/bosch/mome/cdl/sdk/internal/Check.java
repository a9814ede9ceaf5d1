package com.bosch.mome.cdl.sdk.internal;

/**
 * A check interface.
 */
public interface Check
{
	/**
	 * Check method.
	 * 
	 * @return true, if successful
	 * @throws ValidationException
	 *           the validation exception
	 */
	boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException;
}
