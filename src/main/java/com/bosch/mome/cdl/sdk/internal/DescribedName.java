/*
 * Extends a stored name value with one more string, read after the inherited value. getName simply
 * returns that inherited value.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored reference to another object by its name, with a description (a master actuator's
 * sub-actuator and the text shown while it runs).
 */
public class DescribedName extends StringValue3 {

	String description;

	public String getName() {
		return getValue();
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		description = reader.readString();
		reader.popStack();
	}
}
