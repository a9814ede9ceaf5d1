/*
 * Pairs two DtcFilter values read from a node reader and supports visitor dispatch. equals and
 * hashCode use only the two filters, not superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValuePair extends BaseValue {
	
	DtcFilter firstValue;
	DtcFilter secondValue;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((firstValue == null) ? 0 : firstValue.hashCode());
		result = prime * result + ((secondValue == null) ? 0 : secondValue.hashCode());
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
		final ValuePair other = (ValuePair) obj;
		if (firstValue == null) {
			if (other.firstValue != null) {
				return false;
			}
		} else if (!firstValue.equals(other.firstValue)) {
			return false;
		}
		if (secondValue == null) {
			if (other.secondValue != null) {
				return false;
			}
		} else if (!secondValue.equals(other.secondValue)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The first filter is read before the second inside one pushed frame; swapping the reads
		// would swap the pair.
		firstValue = reader.readObject(DtcFilter.class);
		secondValue = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(NodeVisitor<T> visitor) {
		// Passes this with static type ValuePair, so the visitor's most specific visit overload is
		// chosen and its result returned.
		return visitor.visit(this);
	}
}
