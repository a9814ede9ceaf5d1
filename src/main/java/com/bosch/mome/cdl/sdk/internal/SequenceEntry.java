/*
 * serialize opens its own stack frame, reads just the AbstractEntity fields and closes the frame
 * again.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * One stored entry of an actuator step's sequence. The engine reads none of its fields, so they
 * are skipped when it is read.
 */
public class SequenceEntry extends AbstractEntity {

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		reader.popStack();
	}
}
