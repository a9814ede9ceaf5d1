/*
 * Holds a named actuator data entry with a list of id strings and a list of SoftIdentSet entries.
 * serialize fills it, and it is compared by value over those three fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ActuatorDataRecord extends AbstractEntity {

	String name;
	List<String> ids;
	/**
	 * Starts as an empty list, but serialize replaces it with whatever readObjectList returns.
	 */
	List<SoftIdentSet> entries = new ArrayList<SoftIdentSet>();

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from 1 rather than super.hashCode(), so the AbstractEntity state takes no part in
		// the hash; equals likewise compares only these three fields.
		int result = 1;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + ((ids == null) ? 0 : ids.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		ActuatorDataRecord other = (ActuatorDataRecord) obj;
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		} else if (!entries.equals(other.entries)) {
			return false;
		}
		if (ids == null) {
			if (other.ids != null) {
				return false;
			}
		} else if (!ids.equals(other.ids)) {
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

	@Override
	public void serialize(NodeReader ser) throws ReadException {
		// Superclass fields are read first, then name, ids and entries, all within one pushed
		// stack frame that popStack closes.
		ser.pushStack();

		super.serialize(ser);
		this.name = ser.readString();
		this.ids = ser.readStringList();
		this.entries = ser.readObjectList(SoftIdentSet.class);

		ser.popStack();
	}

}
