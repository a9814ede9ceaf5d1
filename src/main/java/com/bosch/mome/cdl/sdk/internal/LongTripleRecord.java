/*
 * Reads three long values from a NodeReader after the base entity's part, in the order A, B, C.
 * Records are compared by those three values only, and base class state is ignored.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Special subcase of {@link AbstractEntity} which contains three long values.
 */
public class LongTripleRecord extends AbstractEntity {

	private long valueC;
	private long valueA;
	private long valueB;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by XOR-ing its upper and lower 32 bits, the same mixing
		// Long.hashCode uses.
		result = prime * result + (int) (valueA ^ (valueA >>> 32));
		result = prime * result + (int) (valueB ^ (valueB >>> 32));
		result = prime * result + (int) (valueC ^ (valueC >>> 32));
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
		LongTripleRecord other = (LongTripleRecord) obj;
		if (valueA != other.valueA)
			return false;
		if (valueB != other.valueB)
			return false;
		if (valueC != other.valueC)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader device) throws ReadException {
		device.pushStack();
		super.serialize(device);
		this.valueA = device.readLong();
		this.valueB = device.readLong();
		this.valueC = device.readLong();
		device.popStack();
	}
}
