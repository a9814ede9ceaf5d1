/*
 * Reads nothing beyond SequencedRecord; serialize only wraps the parent's fields in a
 * pushStack/popStack level of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Marks an escape region of a sequence: while it is registered, an interrupt runs its cleanup
 * sequence (getSequence) before the sequence ends.
 */
public class SimpleSequencedRecord extends SequencedRecord {

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		reader.popStack();
	}
}
