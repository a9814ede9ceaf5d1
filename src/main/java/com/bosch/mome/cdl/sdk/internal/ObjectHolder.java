/*
 * A serializable node wrapping one AbstractDtcMessage, with equality and hash based only on that
 * message. serialize reads the superclass fields and then the message within one pushed reader
 * stack level, and accept dispatches to the visitor's overload for this type.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ObjectHolder extends AbstractSerializable {

	AbstractDtcMessage value;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The getClass comparison means a subclass instance never equals an ObjectHolder, even
		// with the same message.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ObjectHolder other = (ObjectHolder) obj;
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		value = reader.readObject(AbstractDtcMessage.class);
		reader.popStack();
	}

	@Override
	public <T> T accept(NodeVisitor<T> visitor) {
		return visitor.visit(this);
	}

}
