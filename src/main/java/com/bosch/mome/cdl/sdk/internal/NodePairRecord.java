/*
 * Pairs two DtcFilter objects that serialize reads after the VisitableElement fields, compares
 * instances by both, and hands itself to a NodeVisitor through accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NodePairRecord extends VisitableElement {
	/**
	 * Declared before first, but serialize reads first and then second.
	 */
	DtcFilter second;

	DtcFilter first;

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Order matters: swapping first and second generally changes the hash, and equals also
		// treats swapped pairs as different.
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
		NodePairRecord other = (NodePairRecord) obj;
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
		reader.pushStack();
		super.serialize(reader);
		first = reader.readObject(DtcFilter.class);
		second = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	/**
	 * Passes this object to visitor.visit and returns that result unchanged as T.
	 */
	public <T> T accept(NodeVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
