/*
 * String parameter definition read from the stored stream after its IntegerValue fields. Equality
 * covers every field and hashing all but enabled and required, which still keeps equal objects
 * hashing alike.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A string parameter of a message: at the parameter's byte position, length bytes (or the rest
 * of the message when no length is given) coded as text in the charset named by text
 * (ISO-8859-1 when none) or as BCD digits. A fixed unit, when enabled, is used instead of the
 * bytes. After the IntegerValue fields the stream holds length, encoding, text, unit, enabled and
 * required.
 */
public class DataItem extends IntegerValue {

	public enum Encoding {
		ASCII, BCD
	}

	Integer length;

	/**
	 * ASCII is the default both for a new object and when the stream names no encoding.
	 */
	Encoding encoding = Encoding.ASCII;

	String text;

	String unit;

	/**
	 * Kept as Boolean so an absent value stays null and is told apart from false.
	 */
	Boolean enabled;

	Boolean required;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((length == null) ? 0 : length.hashCode());
		result = prime * result + ((encoding == null) ? 0 : encoding.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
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
		DataItem other = (DataItem) obj;
		return equal(length, other.length) && encoding == other.encoding && equal(text, other.text)
				&& equal(unit, other.unit) && equal(enabled, other.enabled) && equal(required, other.required);
	}

	private static boolean equal(Object a, Object b) {
		// Null-safe: two nulls are equal, and a null and a value are not.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		length = reader.readInt();
		// Read into a local first, so an absent encoding falls back to ASCII instead of leaving
		// the field null.
		Encoding coding = reader.readEnum(Encoding.class);
		encoding = coding != null ? coding : Encoding.ASCII;
		text = reader.readString();
		unit = reader.readString();
		enabled = reader.readBoolean();
		required = reader.readBoolean();
		reader.popStack();
	}
}
