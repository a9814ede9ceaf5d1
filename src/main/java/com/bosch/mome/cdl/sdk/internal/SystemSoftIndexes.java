/*
 * Reads a start index and a length from a NodeReader and compares ranges by both values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

/**
 * A character range of a system value (start index and length) that goes into an ident.
 */
public class SystemSoftIndexes extends AbstractEntity {

	int startIndex;
	int length;

	@Override
	public int hashCode() {
		return Objects.hash(startIndex, length);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SystemSoftIndexes other = (SystemSoftIndexes) obj;
		return startIndex == other.startIndex && length == other.length;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		Integer start = reader.readInt();
		// A missing value reads as 0, so a range with no stored data has start 0 and length 0.
		startIndex = start == null ? 0 : start;
		Integer len = reader.readInt();
		// The length is read after the start; swapping these two calls would exchange the values.
		length = len == null ? 0 : len;
		reader.popStack();
	}
}
