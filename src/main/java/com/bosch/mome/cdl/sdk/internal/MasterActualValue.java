/*
 * Holds an actual value together with a list of child values and one active value, read from a
 * NodeReader after the superclass fields. equals and hashCode combine both fields with the
 * superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class MasterActualValue extends RangedValue2 {

	List<RangedValue2> childAvs;
	RangedValue2 activeAv;
	
	
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((childAvs == null) ? 0 : childAvs.hashCode());
		result = prime * result + ((activeAv == null) ? 0 : activeAv.hashCode());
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
		MasterActualValue other = (MasterActualValue) obj;
		if (childAvs == null) {
			if (other.childAvs != null)
				return false;
		} else if (!childAvs.equals(other.childAvs))
			return false;
		if (activeAv == null) {
			if (other.activeAv != null)
				return false;
		} else if (!activeAv.equals(other.activeAv))
			return false;
		return true;
	}




	@Override
	public void serialize(NodeReader reader) throws ReadException {
		
		reader.pushStack();
		super.serialize(reader);
		// The active value is read before the list; this order must match the serialized layout.
		activeAv = reader.readObject(RangedValue2.class);
		childAvs = reader.readObjectList(RangedValue2.class);
		reader.popStack();
	}

	@Override
	public String toString() {
		// Only the two child fields are printed; superclass state is left out.
		return "DDOMasterActualValue [childAvs=" + childAvs + ", activeAv=" + activeAv + "]";
	}
	
	
}
