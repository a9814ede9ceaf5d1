/*
 * An entity wrapping one string that serves as both its value and its name. The string is read
 * after the AbstractEntity fields and is the only thing compared.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringValue3 extends AbstractEntity {
	
	private String value;
	
	public StringValue3() {
	}
	
	public StringValue3(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The entity's name is its stored string.
	 */
	public String getName() {
		// Reads the same field as getValue.
		return value;
	}

	public void setName(String name) {
		// Writes the same field as setValue, so renaming also changes the value.
		this.value = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null value hashes to 0, which matches equals treating two null values as equal.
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
		StringValue3 other = (StringValue3) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The string is read after the parent's fields inside the pushed frame.
		value = reader.readString();
		reader.popStack();
	}
}
