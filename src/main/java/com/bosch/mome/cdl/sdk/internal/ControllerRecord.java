/*
 * Sequence record carrying one communication controller type, read after the SequencedRecord
 * fields and included in equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Selects the communication controller that batches the requests of the sequence from here on.
 */
public class ControllerRecord extends SequencedRecord {

	ComConfig.ComControllerType controllerType;

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + ((controllerType == null) ? 0 : controllerType.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// The cast is reached only when super.equals has returned true, and the types are compared
		// by identity as enum constants.
		return super.equals(obj) && controllerType == ((ControllerRecord) obj).controllerType;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		controllerType = reader.readEnum(ComConfig.ComControllerType.class);
		reader.popStack();
	}
}
