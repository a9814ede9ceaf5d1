/*
 * Reads a name and an index after the base fields and compares entries by those two alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

/**
 * A named cell of a variant coding row, with its index.
 */
public class IndexedName extends AbstractEntity {

	String name;
	/**
	 * Primitive, so a missing stored index becomes 0 and compares equal to a stored 0.
	 */
	int index;

	@Override
	public int hashCode() {
		// Base fields take no part in hash or equality.
		return Objects.hash(name, index);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Requires the exact runtime class, so a subclass never equals an IndexedName.
		if (obj == null || getClass() != obj.getClass())
			return false;
		IndexedName other = (IndexedName) obj;
		return index == other.index && Objects.equals(name, other.name);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		Integer value = reader.readInt();
		index = value == null ? 0 : value;
		reader.popStack();
	}
}
