/*
 * Extends StringValue3 with a list of strings. Equality and hash combine the superclass's result
 * with the list, and serialize reads the superclass fields and then the list within one pushed
 * reader stack level.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ValueListHolder extends StringValue3 {

	private List<String> values;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Superclass fields are compared first, and the getClass check afterwards keeps subclasses
		// from equalling this type.
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ValueListHolder other = (ValueListHolder) obj;
		if (values == null) {
			if (other.values != null) {
				return false;
			}
		} else if (!values.equals(other.values)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// pushStack and popStack bracket both reads, so the superclass fields and the list are
		// read at the same nesting level.
		reader.pushStack();
		super.serialize(reader);
		values = reader.readStringList();
		reader.popStack();
	}
	
}
