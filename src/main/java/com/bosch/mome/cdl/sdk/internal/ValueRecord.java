/*
 * Adds one string, value3, to IndexedEntry2. It is read last in serialize, returned by getValue3,
 * and included in equals and hashCode. Both constructors pass three nulls to the base class, and
 * value3 stays null until serialize runs.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValueRecord extends IndexedEntry2 {

	String value3 = null;

	private ValueRecord(byte b) {
		super(null, null, null);
	}

	/**
	 * The public constructor delegates to the private byte overload, which is the only path to the
	 * base constructor.
	 */
	public ValueRecord() {
		this((byte) 0);
	}

	/**
	 * The loop's terminator: ENDOFPDU, ZERO or HEX-FF.
	 */
	public String getValue3() {
		return value3;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((value3 == null) ? 0 : value3.hashCode());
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
		ValueRecord other = (ValueRecord) obj;
		if (value3 == null) {
			if (other.value3 != null)
				return false;
		} else if (!value3.equals(other.value3))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader device) throws ReadException {
		device.pushStack();
		super.serialize(device);
		this.value3 = device.readString();
		device.popStack();
	}
}
