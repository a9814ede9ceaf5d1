/*
 * Extends ActionSpec with a DtcFilter and a buffer size, reads both from a NodeReader, and
 * includes both in value equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IdentConfigBlock extends ActionSpec {
	DtcFilter identity ;
	int bufferSize;

	
	public IdentConfigBlock() {
		super();
	}
	
	/**
	 * Sets bufferSize to 2048, while the no-argument constructor leaves it at 0.
	 */
	public IdentConfigBlock(byte unknownByte) {
		this.bufferSize = 2048;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((identity == null) ? 0 : identity.hashCode());
		result = prime * result + bufferSize;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IdentConfigBlock other = (IdentConfigBlock) obj;
		if (identity == null) {
			if (other.identity != null)
				return false;
		} else if (!identity.equals(other.identity))
			return false;
		if (bufferSize != other.bufferSize)
			return false;
		return true;
	}


	@Override
	public void serialize(NodeReader reader) throws ReadException {

		reader.pushStack();
		super.serialize(reader);
		// Read after the inherited fields and before the filter, inside the frame pushed above.
		bufferSize = reader.readNumber().intValue();
		identity = reader.readObject(DtcFilter.class);
		reader.popStack();
	}
	
}
