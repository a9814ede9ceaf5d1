package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

/**
 * A value with a label and a sort order.
 */
public class SortedLabeledValue extends StringValue3 {

	private Integer sortOrder;
	String label;

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash, to match equals, which requires super.equals first.
		int result = super.hashCode();
		result = prime * result + sortOrder;
		result = prime * result + (label == null ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SortedLabeledValue other = (SortedLabeledValue) obj;
		// Objects.equals handles a null sortOrder on either side.
		if (!Objects.equals(sortOrder, other.sortOrder))
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		return true;
	}

	/**
	 * Reads the record from the given reader.
	 *
	 * @param reader the data read data source
	 * @throws ReadException if the content of the data store does not match the format expected by the implementation
	 */
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The superclass fields are read first, then label, then sortOrder. This order is the
		// stored layout.
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		sortOrder = reader.readInt();
		reader.popStack();
	}
}
