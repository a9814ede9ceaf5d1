/*
 * Record extending BaseRecord with a name, a text, a count and an active flag read from a
 * NodeReader; equals and hashCode include the parent's result plus these four fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringRecord extends BaseRecord {
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		// Reads the parent's fields, then name, text, count and active, in the order the stream
		// holds them.
		serializer.pushStack();
		super.serialize(serializer);
		name = serializer.readString();
		text = serializer.readString();
		// count is a boxed Long, so it is null until read, and a null count adds 0 to hashCode.
		count = serializer.readLong();
		active = serializer.readBoolean();
		serializer.popStack();
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (active ? 1231 : 1237);
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((count == null) ? 0 : count.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ( !super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StringRecord other = (StringRecord) obj;
		if (active != other.active) {
			return false;
		}
		if (text == null) {
			if (other.text != null) {
				return false;
			}
		}
		else if ( !text.equals(other.text)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		}
		else if ( !name.equals(other.name)) {
			return false;
		}
		if (count == null) {
			if (other.count != null) {
				return false;
			}
		}
		else if ( !count.equals(other.count)) {
			return false;
		}
		return true;
	}
	String name;
	String text; 
	/**
	 * Stays false until serialize reads the flag.
	 */
	boolean active =  false ;
	Long count;

}
