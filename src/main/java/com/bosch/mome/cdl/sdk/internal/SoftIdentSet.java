/*
 * Reads a coding row from a NodeReader and compares rows by value over label, column and cells.
 * hashCode uses the same three fields, so equal rows hash alike.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One row of a variant coding record: its label, the column it codes and its named cells.
 */
public class SoftIdentSet extends AbstractEntity {

	String label;
	IndexedName column;
	List<IndexedName> cells = new ArrayList<IndexedName>();

	@Override
	public int hashCode() {
		return Objects.hash(label, column, cells);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SoftIdentSet other = (SoftIdentSet) obj;
		return Objects.equals(label, other.label) && Objects.equals(column, other.column)
				&& Objects.equals(cells, other.cells);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: label, column, cells.
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		column = reader.readObject(IndexedName.class);
		List<IndexedName> values = reader.readObjectList(IndexedName.class);
		// A missing list is stored as an empty list, so cells is never null after reading, and two
		// rows without cells compare equal.
		cells = values == null ? new ArrayList<IndexedName>() : values;
		reader.popStack();
	}
}
