/*
 * A Node with one DtcFilter reference, read after the Node fields. It is compared by that
 * reference alone and dispatched to a NodeVisitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ReferenceValue extends Node {

	DtcFilter ref;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ref == null) ? 0 : ref.hashCode());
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
		ReferenceValue other = (ReferenceValue) obj;
		if (ref == null) {
			if (other.ref != null)
				return false;
		} else if (!ref.equals(other.ref))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket this node's reads; the parent's fields come before ref.
		reader.pushStack();
		super.serialize(reader);
		ref = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(NodeVisitor<T> visitor) {
		// The visitor chooses its visit overload for ReferenceValue.
		return visitor.visit(this);
	}
}
