/*
 * Entity holding an index and a list of BareRecord entries read from a NodeReader; equality and
 * hashing use only these two fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class DtcSnapshot extends AbstractEntity {
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		// Reads index and then entries inside one pushStack/popStack frame.
		serializer.pushStack();
		super.serialize(serializer);
		index = serializer.readInt().intValue();
		entries = serializer.readObjectList(BareRecord.class);
		serializer.popStack();
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeded with 1 rather than super.hashCode, so inherited AbstractEntity state does not
		// affect the hash; this matches equals, which also skips that state.
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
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
		DtcSnapshot other = (DtcSnapshot) obj;
		if (index != other.index) {
			return false;
		}
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		}
		else if ( !entries.equals(other.entries)) {
			return false;
		}
		return true;
	}
	 int index;
	 List<BareRecord> entries; 

}
