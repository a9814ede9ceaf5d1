/*
 * Holds a map from DtcFilter to DtcFilter read from a NodeReader after the inherited state, with
 * equality and hashing based on that map.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class MappedValues extends DdoMapTerm {

	Map<DtcFilter, DtcFilter> mappings = null;

	public MappedValues() {
	}

	@Override
	public int hashCode() {
		int result = 31;

		// The hash is 31 plus the map's hash, or 31 alone when the map is null.
		result = result + ((this.mappings == null) ? 0 : this.mappings.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (this.getClass() != obj.getClass()) {
			return false;
		}

		// Only mappings is compared here; inherited state plays no part in equality.
		MappedValues other = (MappedValues) obj;
		if (this.mappings == null) {
			if (other.mappings != null) {
				return false;
			}

		} else if (!this.mappings.equals(other.mappings)) {
			return false;
		}

		return true;
	}

	@Override
	public void serialize(NodeReader node) throws ReadException {
		node.pushStack();
		super.serialize(node);

		this.mappings = node.readSelfKeyMap(DtcFilter.class);

		node.popStack();
	}
}
