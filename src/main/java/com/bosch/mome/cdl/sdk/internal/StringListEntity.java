/*
 * Reads a variant's supported function names and compares groups by that list alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A stored system function group (system_function): the names of the functions a variant
 * supports.
 */
public class StringListEntity extends AbstractEntity {

	List<String> functions = new ArrayList<String>();

	@Override
	public int hashCode() {
		return Objects.hashCode(functions);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Order counts: the same names in another order are not equal.
		return Objects.equals(functions, ((StringListEntity) obj).functions);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		List<String> names = reader.readStringList();
		// A missing list becomes empty, so functions is never null after reading.
		functions = names == null ? new ArrayList<String>() : names;
		reader.popStack();
	}
}
