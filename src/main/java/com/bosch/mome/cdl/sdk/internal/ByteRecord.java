/*
 * Reads a record with an optional byte payload, a numeric tag and an integer reference from a
 * NodeReader, after the inherited ActionSpec fields. Records are compared by the inherited state
 * plus payload and tag.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ByteRecord extends ActionSpec {

	private ByteBuffer2 payload;
	Long tag;
	int reference;
	
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket this record's reads, and the parent's fields are read first, so
		// the read order here must match the stored order.
		reader.pushStack();
		super.serialize(reader);
		byte[] buffer = reader.readBytes();
		// With no bytes the payload is left as it was, which is null on a fresh record.
		if (buffer != null) {
			payload = new ByteBuffer2(buffer);
		}
		tag = reader.readLong();
		// A missing int becomes 0, so reference cannot tell absent from zero; reference also plays
		// no part in hashCode or equals.
		Integer ref = reader.readInt(); reference = ref == null ? 0 : ref.intValue();
		reader.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((payload == null) ? 0 : payload.hashCode());
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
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
		ByteRecord other = (ByteRecord) obj;
		if (payload == null) {
			if (other.payload != null)
				return false;
		} else if (!payload.equals(other.payload))
			return false;
		if (tag == null) {
			if (other.tag != null)
				return false;
		} else if (!tag.equals(other.tag))
			return false;
		return true;
	}
}
