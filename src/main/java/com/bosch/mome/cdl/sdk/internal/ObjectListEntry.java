/*
 * A config entry that also holds a list of DdoTextStep objects, which is filled when the entry is
 * read from a NodeReader. Equality and hash code depend only on that list and on the exact runtime
 * class, not on inherited state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ObjectListEntry  extends ConfigEntry {
	List<DdoTextStep> entries;
	
	public ObjectListEntry() {
		super();
		entries = new ArrayList<DdoTextStep>();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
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
		final ObjectListEntry other = (ObjectListEntry) obj;
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		} else if (!entries.equals(other.entries)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(final NodeReader dec) throws ReadException {
		// The inherited fields are read before the step list, both inside one push/pop pair on the
		// reader; the list that is read replaces the empty list set by the constructor.
		dec.pushStack();
		super.serialize(dec);
		entries = dec.readObjectList(DdoTextStep.class);
		dec.popStack();
	}
	
}
