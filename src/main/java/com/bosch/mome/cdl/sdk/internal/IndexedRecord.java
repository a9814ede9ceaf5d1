package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence's end node: its name, and the index of the node that follows it, -1 when none does.
 */
public class IndexedRecord extends CodedValue2 {

	/**
	 * Stays -1 for nodes made at run time and for records whose stored index is missing.
	 */
	int index = -1;

	public IndexedRecord() {
	}

	/**
	 * An end node made at run time, with no follow-up node.
	 */
	public IndexedRecord(String name) {
		setValue(name);
	}

	public String getName() {
		return getValue();
	}

	@Override
	public int hashCode() {
		// Extends the base hash with the follow-up index.
		return 31 * super.hashCode() + index;
	}

	@Override
	public boolean equals(Object obj) {
		// The cast is only reached when super.equals returned true, thanks to short-circuit
		// evaluation.
		return super.equals(obj) && index == ((IndexedRecord) obj).index;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		Integer stored = reader.readInt();
		index = stored == null ? -1 : stored;
		reader.popStack();
	}
}
