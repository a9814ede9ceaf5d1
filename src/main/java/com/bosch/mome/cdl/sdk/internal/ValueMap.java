/*
 * An entity holding a map from integer keys to CodedValue2, read from a NodeReader. Equality and
 * hashing depend only on that map.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class ValueMap extends AbstractEntity{

	Map<Integer,CodedValue2> entries;


    @Override
    public void serialize(NodeReader reader) throws ReadException{
        reader.pushStack();
        super.serialize(reader);
        // The map is read after the superclass's fields, inside the pushed stack frame, and this
        // matches the pattern TaggedAttributes uses.
        entries = reader.readIntKeyMap(CodedValue2.class);
        reader.popStack();
    }


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes are compared exactly, so subclasses never compare equal to a ValueMap.
		if (getClass() != obj.getClass())
			return false;
		ValueMap other = (ValueMap) obj;
		if (entries == null) {
			if (other.entries != null)
				return false;
		} else if (!entries.equals(other.entries))
			return false;
		return true;
	}
	
	
	
}
