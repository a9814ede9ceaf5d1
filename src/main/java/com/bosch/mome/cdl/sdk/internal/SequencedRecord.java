/*
 * Extends IndexedEntry3 with a sequence number that is read last, inside its own stack frame.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence entry that names another sequence (a cleanup or timeout sequence) by its number,
 * read after the IndexedEntry3 fields; null when the entry names none.
 */
public class SequencedRecord extends IndexedEntry3 {

	/**
	 * Null both before serialize runs and when no number is stored, so check it before unboxing.
	 */
	private Integer sequence = null;

	public Integer getSequence() {
		return sequence;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		sequence = reader.readInt();
		reader.popStack();
	}
}
