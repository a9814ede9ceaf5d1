/*
 * Node holding a left and a right DtcFilter, read in that order from a NodeReader after the
 * superclass's fields. It is compared and hashed on both filters and dispatched to a Visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class PairValue extends TaskBase {

	DtcFilter right;
	DtcFilter left;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((left == null) ? 0 : left.hashCode());
		result = prime * result + ((right == null) ? 0 : right.hashCode());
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
		PairValue other = (PairValue) obj;
		if (left == null) {
			if (other.left != null)
				return false;
		} else if (!left.equals(other.left))
			return false;
		if (right == null) {
			if (other.right != null)
				return false;
		} else if (!right.equals(other.right))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// left is read before right, so the stream order decides which filter ends up in which
		// field.
		left = reader.readObject(DtcFilter.class);
		right = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	/**
	 * Passes this node to the visitor's PairValue overload and returns whatever that overload
	 * returns.
	 */
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
