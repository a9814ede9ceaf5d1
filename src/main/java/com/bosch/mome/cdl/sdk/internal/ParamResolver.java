/*
 * Looks up request parameters by node and name, and response values by node and index.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ParamResolver
{
	EmptyMessage resolveParam(String nodeName, String parameterName);

	CodedValue2 resolveValue(String nodeName, int responseIndex);
}
