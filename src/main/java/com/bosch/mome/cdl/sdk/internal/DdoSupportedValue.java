/*
 * Record that fills five fields from a NodeReader and compares, hashes and prints them by value.
 * serialize wraps the whole read in pushStack and popStack, and the superclass's fields come
 * first. The stream order is then shortName, bitMask, expectedValue, supportedValue and longName.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoSupportedValue extends ReadableRecord {

	private String shortName;
	Integer bitMask;
	String supportedValue;
	Integer expectedValue;
	private String longName;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		shortName = reader.readString();
		bitMask = reader.readInt();
		// expectedValue is read before supportedValue, the reverse of the field declaration order.
		// The read order, not the declaration order, has to match the stream.
		expectedValue = reader.readInt();
		supportedValue = reader.readString();
		longName = reader.readString();
		reader.popStack();
	}

	/**
	 * Folds the five fields with multiplier 31, and a null field counts as 0. Because equals below
	 * compares the same five fields, equal records always get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bitMask == null) ? 0 : bitMask.hashCode());
		result = prime * result + ((expectedValue == null) ? 0 : expectedValue.hashCode());
		result = prime * result + ((longName == null) ? 0 : longName.hashCode());
		result = prime * result + ((shortName == null) ? 0 : shortName.hashCode());
		result = prime * result + ((supportedValue == null) ? 0 : supportedValue.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance never equals a
		// DdoSupportedValue. Only the five fields declared here are compared, and whatever
		// super.serialize read plays no part.
		if (getClass() != obj.getClass())
			return false;
		DdoSupportedValue other = (DdoSupportedValue) obj;
		if (bitMask == null) {
			if (other.bitMask != null)
				return false;
		} else if (!bitMask.equals(other.bitMask))
			return false;
		if (expectedValue == null) {
			if (other.expectedValue != null)
				return false;
		} else if (!expectedValue.equals(other.expectedValue))
			return false;
		if (longName == null) {
			if (other.longName != null)
				return false;
		} else if (!longName.equals(other.longName))
			return false;
		if (shortName == null) {
			if (other.shortName != null)
				return false;
		} else if (!shortName.equals(other.shortName))
			return false;
		if (supportedValue == null) {
			if (other.supportedValue != null)
				return false;
		} else if (!supportedValue.equals(other.supportedValue))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DDOSupportedValue [shortName=" + shortName + ", bitMask=" + bitMask + ", expectedValue="
				+ expectedValue + ", supportedValue=" + supportedValue + ", longName=" + longName + "]";
	}

}
