/*
 * Holds a DtcFilter read from a NodeReader after the AbstractEntity fields; equals and hashCode
 * compare only that filter, not inherited state.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ObjectRefBlock extends AbstractEntity {

	DtcFilter identity;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identity == null) ? 0 : identity.hashCode());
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
		ObjectRefBlock other = (ObjectRefBlock) obj;
		if (identity == null) {
			if (other.identity != null)
				return false;
		} else if (!identity.equals(other.identity))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket both the inherited read and the filter read.
		reader.pushStack();
		super.serialize(reader);
		identity = reader.readObject(DtcFilter.class);
		reader.popStack();
	}
}
