/*
 * Entity that reads a stored boolean and a communication controller type after its base fields;
 * equality and hashing use those two values alone.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A variant's stored communication settings: which controller batches its requests, and whether
 * that choice applies even when the data source is ready.
 */
public class ComConfig extends AbstractEntity {

	public enum ComControllerType {
		DefaultComController, ComControllerPrePost, ComControllerBMW3, ComControllerRenaultPOC, ComControllerAA,
		ComControllerSaeJ1939
	}

	boolean flag;
	ComControllerType controller;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (flag ? 1231 : 1237);
		result = prime * result + ((controller == null) ? 0 : controller.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes rather than using instanceof means an instance of a subclass is never
		// equal to a ComConfig.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ComConfig other = (ComConfig) obj;
		return flag == other.flag && controller == other.controller;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		Boolean stored = reader.readBoolean();
		// An absent boolean in the stream reads as false.
		flag = stored != null && stored;
		controller = reader.readEnum(ComControllerType.class);
		reader.popStack();
	}
}
