/*
 * A condition node with two DtcFilter operands, read by serialize in left-then-right order and
 * compared by value. accept hands the node to Visitor.visit(VisitableM).
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A "less than" condition: true when the left operand is below the right one.
 */
public class VisitableM extends TaskBase {

	DtcFilter left;
	DtcFilter right;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null operand contributes 0, so with both operands null the hash is 31 * 31 = 961.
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
		VisitableM other = (VisitableM) obj;
		// A null operand equals only a null operand.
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
		// The left operand is read before the right one, and the stored data must follow that
		// order.
		left = reader.readObject(DtcFilter.class);
		right = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
