/*
 * Integer value that also carries an ordered list of IntegerValue children, which take part in
 * equality, hashing and deserialization.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class CompositeParameter extends IntegerValue {

    /* children */
    List<IntegerValue> children = new ArrayList<IntegerValue>();

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// children joins the inherited hash, so objects that are equal also hash alike.
		result = prime * result + ((children == null) ? 0 : children.hashCode());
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
		CompositeParameter other = (CompositeParameter) obj;
		if (children == null) {
			if (other.children != null)
				return false;
		} else if (!children.equals(other.children))
			return false;
		return true;
	}
	
	@Override
	public void serialize(NodeReader deserializer) throws ReadException {
		deserializer.pushStack();
		super.serialize(deserializer);
		
		// Children are read after the inherited fields and inside the same pushed stack frame;
		// this order has to match the serialized layout.
		this.children = deserializer.readObjectList(IntegerValue.class);

		deserializer.popStack();
	}
}
