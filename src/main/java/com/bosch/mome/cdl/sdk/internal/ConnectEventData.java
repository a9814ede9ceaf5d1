/*
 * Record of a connect step read from the stored sequence stream. Five values follow the base
 * ActionSpec fields, and equality and hashing cover all of them on top of the base ones.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The stored record of a connect step (ConnectEvent): the protocol short name to connect with
 * (name), the connect timeout (count), the label set on the link after connecting (text), whether
 * a failed connect is tolerated (active) and the action that follows (next).
 */
public class ConnectEventData extends ActionSpec {

	String name;
	Number count;
	String text;
	boolean active;
	int next;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((count == null) ? 0 : count.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + (active ? 1231 : 1237);
		result = prime * result + next;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConnectEventData other = (ConnectEventData) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// count is compared with Number.equals, so values of different boxed types, such as an
		// Integer 5 and a Long 5, are not equal.
		if (count == null) {
			if (other.count != null)
				return false;
		} else if (!count.equals(other.count))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (active != other.active)
			return false;
		if (next != other.next)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The reads follow the stream's order and must stay in it: base fields, name, count, text,
		// the flag, then the next reference, all between pushStack and popStack.
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		count = reader.readNumber();
		text = reader.readString();
		Boolean flag = reader.readBoolean();
		// Absent values become false and 0, so a missing next reference reads as action 0.
		active = flag != null && flag.booleanValue();
		Integer nextRef = reader.readInt();
		next = nextRef == null ? 0 : nextRef.intValue();
		reader.popStack();
	}
}
