/*
 * Condition entry holding a key, a comparison operator, a value to compare with and an enabled
 * flag. It is filled from a NodeReader, and equality and hashing use all four fields.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Entry comparing a key against a value
 */
public class EntryItem extends AbstractEntity {

    public enum ComparisonOperator{
    	EQUALS, 
    	NOTEQUALS, 
    	GREATER, LESSER
    }

    /* enabled status of entry */
    boolean enabled = true;

    /* key name */
    String key;

    /* comparison operator */
    ComparisonOperator operator;

    /* value to compare with */
    String value;

    @Override
	public void serialize(NodeReader deserializer) throws ReadException {
		deserializer.pushStack();
		super.serialize(deserializer);

		// Fields are read in the order key, operator, value, enabled, which differs from the
		// declaration order; reading has to follow the stream layout.
		this.key = deserializer.readString();
		this.operator = deserializer.readEnum(ComparisonOperator.class);
		this.value = deserializer.readString();
		this.enabled = deserializer.readBoolean();

		deserializer.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		// Neither equals nor hashCode consults the superclass, so inherited fields never affect
		// equality.
		EntryItem other = (EntryItem) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		if (enabled != other.enabled)
			return false;
		// Enum constants are compared by identity.
		if (operator != other.operator)
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
