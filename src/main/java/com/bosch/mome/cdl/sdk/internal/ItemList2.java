/*
 * Reads a node name and its list of entry names after the base fields, and compares nodes by both.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One stored variant coding tree node (variant_coding_node): its name and the names of its
 * entries.
 */
public class ItemList2 extends AbstractEntity {

	String name;
	List<String> items = new ArrayList<String>();

	@Override
	public int hashCode() {
		return Objects.hash(name, items);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ItemList2 other = (ItemList2) obj;
		// Item order matters, since List.equals compares element by element.
		return Objects.equals(name, other.name) && Objects.equals(items, other.items);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		List<String> names = reader.readStringList();
		// A missing list becomes an empty one, so items is never null after reading.
		items = names == null ? new ArrayList<String>() : names;
		reader.popStack();
	}
}
