/*
 * Task node carrying a DtcFilter payload, dispatched through accept and filled from a NodeReader.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * represents a reference to another object
 */
public class RefReferenceNode extends TaskBase {

	DtcFilter payload;

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}

	/**
	 * Hashing and equality use payload alone; inherited task state is ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((payload == null) ? 0 : payload.hashCode());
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
		RefReferenceNode other = (RefReferenceNode) obj;
		if (payload == null) {
			if (other.payload != null) {
				return false;
			}
		} else if (!payload.equals(other.payload)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader streamReader) throws ReadException {
		// Inherited task fields precede the payload in the stream; the push/pop pair brackets both
		// reads.
		streamReader.pushStack();
		super.serialize(streamReader);
		payload = streamReader.readObject(DtcFilter.class);
		streamReader.popStack();
	}
}
