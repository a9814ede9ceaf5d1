/*
 * Record that reads a short name, an int value, a switch state, a long text number and a long name
 * from a NodeReader, after the superclass's own fields. It compares, hashes and prints those five
 * fields by value.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoSwitchData extends ReadableRecord {

	private String shortName;
	Integer value;
	String switchState;
	Long ktsTextNo;
	String longName;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The pushStack and popStack pair brackets the whole read, super.serialize included, so
		// the reader's nesting is restored when this record ends. The reads in between must keep
		// this order to line up with the stream.
		reader.pushStack();
		super.serialize(reader);
		shortName = reader.readString();
		value = reader.readInt();
		switchState = reader.readString();
		ktsTextNo = reader.readLong();
		longName = reader.readString();
		reader.popStack();
	}

	/**
	 * Combines the five fields with multiplier 31, and a null field counts as 0. Records that are
	 * equal under equals below produce the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ktsTextNo == null) ? 0 : ktsTextNo.hashCode());
		result = prime * result + ((longName == null) ? 0 : longName.hashCode());
		result = prime * result + ((shortName == null) ? 0 : shortName.hashCode());
		result = prime * result + ((switchState == null) ? 0 : switchState.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class comparison, so a subclass instance is never equal to a DdoSwitchData
		// even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		DdoSwitchData other = (DdoSwitchData) obj;
		if (ktsTextNo == null) {
			if (other.ktsTextNo != null)
				return false;
		} else if (!ktsTextNo.equals(other.ktsTextNo))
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
		if (switchState == null) {
			if (other.switchState != null)
				return false;
		} else if (!switchState.equals(other.switchState))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DDOSwitchData [shortName=" + shortName + ", value=" + value + ", switchState=" + switchState
				+ ", ktsTextNo=" + ktsTextNo + ", longName=" + longName + "]";
	}

}
