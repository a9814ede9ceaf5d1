/*
 * Base entity carrying a position and a count read from a NodeReader, with equality and hashing
 * over just those two numbers.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class IndexedEntry3 extends AbstractEntity {
	private int count;
	/**
	 * Stays -1 until serialize reads a value.
	 */
	private int index = -1;

	public int getIndex() {
		return index;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + index;
		result = prime * result + count;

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

		IndexedEntry3 other = (IndexedEntry3) obj;
		if (index != other.index) {
			return false;
		}

		if (count != other.count) {
			return false;
		}

		return true;
	}

	@Override
	public void serialize(NodeReader node) throws ReadException {
		node.pushStack();
		super.serialize(node);

		// index is read before count; the order must match the input layout.
		this.index = node.readInt();
		this.count = node.readInt();

		node.popStack();
	}
}
