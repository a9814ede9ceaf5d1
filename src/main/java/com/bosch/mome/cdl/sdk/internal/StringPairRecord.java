/*
 * Holds two strings that serialize reads after the AbstractEntity fields and compares instances by
 * both of them.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringPairRecord extends AbstractEntity {

	private String first;

	private String second;

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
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
		StringPairRecord other = (StringPairRecord) obj;
		if (first == null) {
			if (other.first != null) {
				return false;
			}
		} else if (!first.equals(other.first)) {
			return false;
		}
		if (second == null) {
			if (other.second != null) {
				return false;
			}
		} else if (!second.equals(other.second)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The stream must hold first before second; pushStack and popStack bracket the whole read,
		// the parent's included.
		reader.pushStack();
		super.serialize(reader);
		first = reader.readString();
		second = reader.readString();
		reader.popStack();
	}
}
