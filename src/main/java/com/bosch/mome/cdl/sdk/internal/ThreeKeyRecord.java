/*
 * A message node with three string keys, a label and a DtcFilter detail, read from a NodeReader
 * and dispatched as a service parameter.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ThreeKeyRecord extends AbstractMessage {
	
 

	String thirdKey;
	String firstKey;
	String secondKey;
	String label = null;
	DtcFilter detail = null;

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality use all five own fields but none of the parent class's state.
		result = prime * result
				+ ((detail == null) ? 0 : detail.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((firstKey == null) ? 0 : firstKey.hashCode());
		result = prime * result
				+ ((secondKey == null) ? 0 : secondKey.hashCode());
		result = prime * result
				+ ((thirdKey == null) ? 0 : thirdKey.hashCode());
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
		ThreeKeyRecord other = (ThreeKeyRecord) obj;
		if (detail == null) {
			if (other.detail != null)
				return false;
		} else if (!detail.equals(other.detail))
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (firstKey == null) {
			if (other.firstKey != null)
				return false;
		} else if (!firstKey.equals(other.firstKey))
			return false;
		if (secondKey == null) {
			if (other.secondKey != null)
				return false;
		} else if (!secondKey.equals(other.secondKey))
			return false;
		if (thirdKey == null) {
			if (other.thirdKey != null)
				return false;
		} else if (!thirdKey.equals(other.thirdKey))
			return false;
		return true;
	}

	@Override
	@SuppressWarnings("fb-contrib:CLI_CONSTANT_LIST_INDEX")
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The read order is thirdKey, firstKey, secondKey, label, then detail, which must match
		// the stream layout; reordering these lines would swap the values.
		thirdKey = reader.readString();
		firstKey = reader.readString();
		secondKey = reader.readString();
		label = reader.readString();
		detail = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T execute(ResponseVisitor<T> visitor) throws ArgumentException {
		return visitor.resolveServiceParameter(this);
	}

}
