/*
 * Holds a label, a flat list of ServiceKey entries and a list of IndexedList groups, each group
 * with its own index and ServiceKey list. serialize reads them after the AbstractEntity fields in
 * the order label, entries, groups; equals and hashCode use all three.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ResponseGroup extends AbstractEntity {

	List<ServiceKey> entries;

	String label;

	/**
	 * Each element compares by its index and its entries, so equality here reaches down through
	 * the nested ServiceKey lists.
	 */
	List<IndexedList> groups;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		entries = reader.readObjectList(ServiceKey.class);
		groups = reader.readObjectList(IndexedList.class);
		reader.popStack();
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Inherited fields are left out of the hash and out of equals, so two groups that differ
		// only in them compare equal.
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((groups == null) ? 0 : groups.hashCode());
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
		ResponseGroup other = (ResponseGroup) obj;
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
		if (groups == null) {
			if (other.groups != null) {
				return false;
			}
		} else if (!groups.equals(other.groups)) {
			return false;
		}
		return true;
	}
}
