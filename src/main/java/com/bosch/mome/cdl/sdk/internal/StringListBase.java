/*
 * Reads the shared names list before subclass fields, and compares entries by exact class and
 * names.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A stored visibility entry's base: the names it applies to, read before its subclass's fields.
 */
public abstract class StringListBase extends AbstractEntity {

	private List<String> names;

	public List<String> getNames() {
		return names;
	}

	@Override
	public int hashCode() {
		// The hash is the usual 31-based formula over names, with 0 standing for null, so it
		// agrees with equals.
		return 31 + ((names == null) ? 0 : names.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StringListBase other = (StringListBase) obj;
		// Because getClass must match exactly, two different subclasses with the same names are
		// never equal.
		return names == null ? other.names == null : names.equals(other.names);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		names = reader.readStringList();
		reader.popStack();
	}
}
