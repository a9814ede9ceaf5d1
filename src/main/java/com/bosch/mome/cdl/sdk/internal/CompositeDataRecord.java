/*
 * Holds one record read from a NodeReader: the superclass's fields are read first, then six fields
 * of its own in a fixed sequence, all inside a pushed reader stack frame. Equality and hashing
 * cover only these six fields, with nulls treated as equal, so inherited AbstractEntity state
 * never affects either.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class CompositeDataRecord extends AbstractEntity {
	private List<String> tags;
	private String code;
	String label;
	String title;
	DdoPduComm value;
	List<String> names;

	public CompositeDataRecord() {
	}

	@Override
	public int hashCode() {
		// Folds each field hash into the running value with multiplier 31; with all six fields
		// null the result is 31^6 = 887503681.
		int prime = 31;
		int result = 1;
		result = prime * result + (code == null ? 0 : code.hashCode());
		result = prime * result + (title == null ? 0 : title.hashCode());
		result = prime * result + (value == null ? 0 : value.hashCode());
		result = prime * result + (tags == null ? 0 : tags.hashCode());
		result = prime * result + (names == null ? 0 : names.hashCode());
		result = prime * result + (label == null ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass is never equal to a plain
		// CompositeDataRecord.
		if (getClass() != obj.getClass())
			return false;
		CompositeDataRecord other = (CompositeDataRecord) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		if (tags == null) {
			if (other.tags != null)
				return false;
		} else if (!tags.equals(other.tags))
			return false;
		if (names == null) {
			if (other.names != null)
				return false;
		} else if (!names.equals(other.names))
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		{
			// Each read takes the next value from the reader with no key, so superclass fields
			// must come first, and reordering these lines would put values into the wrong fields.
			super.serialize(reader);
			{
				this.title = reader.readString();
				this.value = reader.readObject(DdoPduComm.class);
				this.code = reader.readString();
				this.names = reader.readStringList();
				this.tags = reader.readStringList();
				this.label = reader.readString();
			}
		}
		reader.popStack();

	}
}
