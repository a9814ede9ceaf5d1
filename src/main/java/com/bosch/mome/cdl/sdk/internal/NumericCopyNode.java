/*
 * Keeps one operand read from the stored stream and, through accept, lets the NodeVisitor compute
 * the copy. This class holds no evaluation logic itself.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A numeric copy of its operand: a fresh value holding the operand read as a decimal number.
 */
public class NumericCopyNode extends Node {

	/**
	 * Null when the writer stored no operand; hashCode and equals treat two null operands as
	 * equal.
	 */
	DtcFilter operand;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((operand == null) ? 0 : operand.hashCode());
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
		NumericCopyNode other = (NumericCopyNode) obj;
		if (operand == null) {
			if (other.operand != null)
				return false;
		} else if (!operand.equals(other.operand))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Read after the fields of Node, since super.serialize runs first inside this level's push
		// and pop.
		operand = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(NodeVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
