/*
 * Adapts ParamResolver to a DiagnosticDataSource by plain delegation and keeps no state.
 * Parameters come from getRef by node and parameter name, and values come from getEntryAt by
 * response index.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Serves a sequence engine's start events and nodes from the variant's diagnostic data.
 */
public class ParamFactoryAdapter implements ParamResolver {

	private final DiagnosticDataSource dataSource;

	public ParamFactoryAdapter(DiagnosticDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public EmptyMessage resolveParam(String nodeName, String parameterName) {
		return dataSource.getRef(nodeName, parameterName);
	}

	@Override
	public CodedValue2 resolveValue(String nodeName, int responseIndex) {
		return dataSource.getEntryAt(responseIndex);
	}
}
