package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A function evaluated on a list of argument values.
 */

public interface Function 
{
	
	/**
	 * Evaluates the function.
	 * 
	 * @param input - the argument values.
	 * @returns the result value.
	 */
	public Value2 evaluate(List<Value2> input);
}
