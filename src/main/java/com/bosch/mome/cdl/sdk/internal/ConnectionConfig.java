/*
 * Actuator description read from the stored stream after the StringValue3 fields, whose value
 * serves as the name. serialize reads fourteen values in a fixed order. Absent counts and flags
 * become 0 or false and absent lists become empty lists, while the other optional integers keep
 * null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored actuator: its name, how it runs (protocol), the event ids of its info, precondition,
 * start and de-init steps, its timing ((retries + priority) * blockSize ms), the actual values it
 * shows and, for a master actuator, the names of its sub-actuators.
 */
public class ConnectionConfig extends StringValue3 {

	public enum ProtocolType {
		STANDARD, MASTER, RESPONSE, VAG_TP20
	}

	ProtocolType protocol;
	String description;
	boolean verified;
	Integer timeout;
	Integer offset;
	Integer baudRate;
	Integer messageId;
	int retries;
	int priority;
	long blockSize;
	boolean extended;
	boolean checksumEnabled;
	/**
	 * Never null after serialize: an absent list in the stream is replaced by a new empty one.
	 */
	List<String> parameters = new ArrayList<String>();
	List<DescribedName> tags = new ArrayList<DescribedName>();

	public String getName() {
		return getValue();
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		protocol = reader.readEnum(ProtocolType.class);
		description = reader.readString();
		// Boolean.TRUE.equals turns both false and an absent value into false.
		verified = Boolean.TRUE.equals(reader.readBoolean());
		// These four stay null when the stream has no value, so a missing setting is kept apart
		// from 0.
		timeout = reader.readInt();
		offset = reader.readInt();
		baudRate = reader.readInt();
		messageId = reader.readInt();
		retries = intOf(reader.readInt());
		priority = intOf(reader.readInt());
		Long block = reader.readLong();
		blockSize = block == null ? 0 : block;
		extended = Boolean.TRUE.equals(reader.readBoolean());
		checksumEnabled = Boolean.TRUE.equals(reader.readBoolean());
		List<String> names = reader.readStringList();
		parameters = names == null ? new ArrayList<String>() : names;
		List<DescribedName> refs = reader.readObjectList(DescribedName.class);
		tags = refs == null ? new ArrayList<DescribedName>() : refs;
		reader.popStack();
	}

	private static int intOf(Integer value) {
		return value == null ? 0 : value;
	}
}
