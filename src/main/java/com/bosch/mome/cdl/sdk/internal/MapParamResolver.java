/*
 * Resolves coded values by looking up the decimal string of the integer in a supplied map, while
 * parameter resolution always yields null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

class MapParamResolver implements ParamResolver {
	private RequestSender owner;
	private Map map;

	MapParamResolver(RequestSender owner, Map map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public EmptyMessage resolveParam(String service, String name) {
		return null;
	}

	@Override
	public CodedValue2 resolveValue(String name, int value) {
		// For example value 7 looks up key "7"; a missing key gives null.
		return (CodedValue2) map.get(String.valueOf(value));
	}
}
