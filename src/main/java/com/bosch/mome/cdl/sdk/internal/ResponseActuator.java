/*
 * Adds a list of steps to ConnectionConfig, read after the base fields; a stored null list is
 * replaced by an empty one, so steps can always be iterated without a null check.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A RESPONSE actuator: an actuator whose execution runs its steps one after the other.
 */
public class ResponseActuator extends ConnectionConfig {

	/**
	 * Starts out empty, so an instance that has not been read also has a usable list.
	 */
	List<DdoActuatorStep> steps = new ArrayList<DdoActuatorStep>();

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		List<DdoActuatorStep> stored = reader.readObjectList(DdoActuatorStep.class);
		steps = stored == null ? new ArrayList<DdoActuatorStep>() : stored;
		reader.popStack();
	}
}
