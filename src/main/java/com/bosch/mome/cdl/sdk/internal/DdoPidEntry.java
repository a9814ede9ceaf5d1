/*
 * Reads only the inherited record fields, bracketed by pushStack and popStack, and keeps no state
 * of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A PID entry record of the generic OBD II database. ServiceRegistryHolder registers it so the
 * class ids of the types after it stay in place; the engine reads none of its fields, and
 * popStack skips what the writer stored.
 */
public class DdoPidEntry extends ReadableRecord {

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		reader.popStack();
	}
}
