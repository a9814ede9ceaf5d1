/*
 * An entity holding a label and a string-to-string map, both read from a NodeReader. Equality and
 * hashing depend on these two fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class TaggedAttributes extends AbstractEntity {
	
	String label;
	Map<String, String> attributes;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash combines the same two fields that equals compares, with null counting as 0, so
		// equal objects hash alike.
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((attributes == null) ? 0 : attributes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes are compared exactly, so an instance of a subclass never equals a
		// TaggedAttributes.
		if (getClass() != obj.getClass())
			return false;
		TaggedAttributes other = (TaggedAttributes) obj;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket these reads. The superclass reads its part first, then the
		// label and then the map, and this order has to match the layout of the data being read.
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		attributes = reader.readStringMap();
		reader.popStack();
	}


	
	
	
	
}
