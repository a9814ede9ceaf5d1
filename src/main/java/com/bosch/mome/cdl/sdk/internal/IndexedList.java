/*
 * Holds an int index and a list of ServiceKey objects that serialize reads after the
 * AbstractEntity fields; ResponseGroup reads lists of this class, and equals and hashCode compare
 * the index and the list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class IndexedList extends AbstractEntity {

	int index;

	List<ServiceKey> entries;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		index = reader.readInt();
		entries = reader.readObjectList(ServiceKey.class);
		reader.popStack();
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// List equality and hashing depend on element order, so the same keys in another order
		// produce unequal objects.
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + index;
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
		IndexedList other = (IndexedList) obj;
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		} else if (!entries.equals(other.entries)) {
			return false;
		}
		if (index != other.index) {
			return false;
		}
		return true;
	}
}
