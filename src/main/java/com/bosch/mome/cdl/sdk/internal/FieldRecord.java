package com.bosch.mome.cdl.sdk.internal;

/**
 * The stored record of a set-state step (SetStateAction): the paused state to set on the context
 * (value) and the action that follows (nextId).
 */
public class FieldRecord extends ActionSpec {

	boolean value;
	int nextId;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		Boolean flag = reader.readBoolean();
		value = flag != null && flag.booleanValue();
		Integer nextRef = reader.readInt();
		nextId = nextRef == null ? 0 : nextRef.intValue();
		reader.popStack();
	}
}
