/*
 * Holds one boolean read from the stored stream and passes itself to Visitor.visit when a
 * condition is evaluated.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A boolean constant of a stored condition.
 */
public class Node2 extends TaskBase {

	boolean value;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (value ? 1231 : 1237);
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
		Node2 other = (Node2) obj;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// A missing boolean (null) reads as false.
		value = Boolean.TRUE.equals(reader.readBoolean());
		reader.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
