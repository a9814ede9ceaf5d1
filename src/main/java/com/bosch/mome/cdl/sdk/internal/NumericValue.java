/*
 * Reads a wait time and a follow-up action index after the ActionSpec fields. Equality and hashing
 * build on those of ActionSpec and add both numbers.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence's wait step: how long to wait (value, in milliseconds) and the action that follows
 * (reference). DisconnectEventHandler also builds one in code to wait after a disconnect.
 */
public class NumericValue extends ActionSpec {

	long value;
	int reference;

	public NumericValue() {
	}

	/**
	 * For instances built in code: only the name is set, so value and reference stay 0 until they
	 * are assigned.
	 */
	public NumericValue(String name) {
		setName(name);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit time into 32 bits; for example, 1000 ms gives 1000, since its upper
		// half is 0.
		result = prime * result + (int) (value ^ (value >>> 32));
		result = prime * result + reference;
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
		NumericValue other = (NumericValue) obj;
		if (value != other.value)
			return false;
		if (reference != other.reference)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		Long time = reader.readLong();
		// Missing numbers read as 0, so an unstored time becomes 0 ms.
		value = time == null ? 0 : time.longValue();
		Integer next = reader.readInt();
		reference = next == null ? 0 : next.intValue();
		reader.popStack();
	}
}
