/*
 * Entity with a name, unit, label and string map, read from a NodeReader and compared by those
 * four fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public class IdentMapData extends AbstractEntity {

	String label;
	String unit;
	String name;
	Map<String, String> entries;

	/**
	 * unit and entries start non-null while label and name stay null until serialize, which
	 * replaces all four with whatever the reader returns.
	 */
	public IdentMapData() {
		super();
		this.unit = "";
		this.entries = new HashMap<>();
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// After the base fields, reads name, unit, label, then entries inside pushStack/popStack;
		// the stream must follow this order.
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		unit = reader.readString();
		label = reader.readString();
		entries = reader.readStringMap();

		reader.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		// Exact class comparison means a subclass instance never equals an IdentMapData.
		if (getClass() != obj.getClass()) {
			return false;
		}
		IdentMapData other = (IdentMapData) obj;
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		} else if (!entries.equals(other.entries)) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (unit == null) {
			if (other.unit != null) {
				return false;
			}
		} else if (!unit.equals(other.unit)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

}
