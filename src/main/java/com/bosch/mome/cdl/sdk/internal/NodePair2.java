/*
 * Holds two DtcFilter children, read in order after the TaskBase fields. It compares by both
 * children and dispatches to a Visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NodePair2 extends TaskBase {
	
	DtcFilter first;
	DtcFilter second;

	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash starts at 1, and equals compares only first and second, not the TaskBase state
		// read by super.serialize.
		int result = 1;
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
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
		NodePair2 other = (NodePair2) obj;
		if (first == null) {
			if (other.first != null)
				return false;
		} else if (!first.equals(other.first))
			return false;
		if (second == null) {
			if (other.second != null)
				return false;
		} else if (!second.equals(other.second))
			return false;
		return true;
	}
	
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// first is read before second, and swapping these reads would swap the stored children.
		first = reader.readObject(DtcFilter.class);
		second = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		// The visitor chooses its visit overload for NodePair2.
		return visitor.visit(this);
	}
}
