/*
 * A record holding a name, a ChildTemplateGroup source and a list of strings, read from a
 * NodeReader and compared by value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ParameterizedRef extends AbstractRecord {

	String name;
	ChildTemplateGroup source;

	List<String> values;

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from 1 rather than the superclass hash, matching equals, so only name, source and
		// values count; source and values use their own equals and hashCode.
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((values == null) ? 0 : values.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		ParameterizedRef other = (ParameterizedRef) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (source == null) {
			if (other.source != null) {
				return false;
			}
		} else if (!source.equals(other.source)) {
			return false;
		}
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
		reader.pushStack();
		super.serialize(reader);
		// Read after the inherited fields, in the order name, source, values, within one push/pop
		// pair.
		name = reader.readString();
		source = reader.readObject(ChildTemplateGroup.class);
		values = reader.readStringList();
		reader.popStack();
	}
}
