package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

/**
 * Result holding a list of entries.
 */
public class ResultList extends AbstractEntity {

	ArrayList  entries = new ArrayList();

	public ResultList() {
	}

	/**
	 * Reads the base fields, then a list of UuidEntry objects, between pushStack and popStack.
	 */
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);

		entries = (ArrayList) reader.readObjectList(UuidEntry.class);

		reader.popStack();

	}

	/**
	 * Hash and equality depend only on entries and the runtime class, not on AbstractEntity fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResultList other = (ResultList) obj;
		if (entries == null) {
			if (other.entries != null)
				return false;
		} else if (!entries.equals(other.entries))
			return false;
		return true;
	}

}
