/*
 * Reads and compares a negation condition whose single operand is the key filter. serialize reads
 * the inherited fields and then key within its own stack level. equals and hashCode use key alone,
 * so two instances with the same key count as equal even if their inherited fields differ. accept
 * hands the object to the visitor's visit overload for this class.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A logical "not" condition: the negation of the key operand read as a boolean.
 */
public class KeyedVisitable extends TaskBase {

	DtcFilter key;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KeyedVisitable other = (KeyedVisitable) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket this class's level. With MsgPackDeserializer, popStack skips
		// any stored fields after key that are not read here.
		reader.pushStack();
		super.serialize(reader);
		key = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
