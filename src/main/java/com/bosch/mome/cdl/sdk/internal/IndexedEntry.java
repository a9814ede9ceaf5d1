/*
 * Extends IndexedEntry2 with one more integer, index2, which is read after the parent's fields and
 * is part of equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IndexedEntry extends IndexedEntry2 {
	Integer index2;

	@Override
	public int hashCode() {
		final int prime = 31;
		// A null index2 hashes as 0.
		int result = super.hashCode();
		result = prime * result + ((index2 == null) ? 0 : index2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires the exact same class, so an instance of a subclass never equals an
		// IndexedEntry.
		if (getClass() != obj.getClass())
			return false;
		IndexedEntry other = (IndexedEntry) obj;
		if (index2 == null) {
			if (other.index2 != null)
				return false;
		} else if (!index2.equals(other.index2))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		
		// The parent's fields and then index2 are read inside one pushed stack frame, and they
		// must be read in this order.
		reader.pushStack();			
		super.serialize(reader);
		
		index2 = reader.readInt();		
		
		reader.popStack();
		
	}
	

}
