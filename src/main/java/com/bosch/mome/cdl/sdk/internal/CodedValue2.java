/*
 * Adds an integer code to a named string value. The code is read after the name and counts in
 * hashing and equality.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Entities that have both a numeric code and a symbolic name
 */
public abstract class CodedValue2 extends StringValue3 {

	private int code;

	public CodedValue2() {
	}

	public CodedValue2(String name, Integer code) {
		super(name);
		// Unboxing a null code throws NullPointerException.
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + code;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent compares the name and the class first, so only the code is left to check.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		CodedValue2 other = (CodedValue2) obj;
		if (code != other.code)
			return false;
		return true;
	}
	
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The stored code must be present, since a null Integer from readInt would fail when
		// unboxed into the int field.
		code = reader.readInt();
		reader.popStack();
	}
}
