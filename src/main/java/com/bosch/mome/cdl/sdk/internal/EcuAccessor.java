/*
 * Gives an ECU's name and session, fetches results for a parameter tree, and turns single
 * responses into results.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface EcuAccessor {
	
	String getName();
	
	EcuResults getEcuResults(ParamTree mseParams) throws ZengineException, 
	ConnectionException, FunctionException, InterruptedException;

	EcuResult getEcuResult(EcuResponse result);

	ExtendedRecord getSession();

}
