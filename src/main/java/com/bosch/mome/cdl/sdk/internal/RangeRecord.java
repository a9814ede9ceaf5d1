/*
 * Holds two TaskBase operands read from a NodeReader and compares them by value; the visitor
 * decides what the pair means. serialize fills the fields, hashCode and equals look only at start
 * and end, and accept passes this record to the visitor's RangeRecord overload.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A logical "and" of two conditions; both are evaluated before they are combined.
 */
public class RangeRecord extends TaskBase {

	TaskBase start;
	TaskBase end;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null operands add 0, so a record with both fields null hashes to 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		result = prime * result + ((end == null) ? 0 : end.hashCode());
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
		RangeRecord other = (RangeRecord) obj;
		if (start == null) {
			if (other.start != null)
				return false;
		} else if (!start.equals(other.start))
			return false;
		if (end == null) {
			if (other.end != null)
				return false;
		} else if (!end.equals(other.end))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// pushStack and popStack bracket this record's reads so the base fields, then start, then
		// end come from one frame; start must stay before end to match the stored order.
		reader.pushStack();
		super.serialize(reader);
		start = reader.readObject(TaskBase.class);
		end = reader.readObject(TaskBase.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
