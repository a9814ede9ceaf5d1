package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A named set of software idents stored with a variant coding record.
 */
public class SoftIdentSet extends AbstractEntity {

	String name;
	List<String> idents = new ArrayList<String>();

	@Override
	public int hashCode() {
		return Objects.hash(name, idents);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SoftIdentSet other = (SoftIdentSet) obj;
		return Objects.equals(name, other.name) && Objects.equals(idents, other.idents);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		List<String> values = reader.readStringList();
		idents = values == null ? new ArrayList<String>() : values;
		reader.popStack();
	}
}
