/*
 * Named node that holds one DtcFilter, read from a NodeReader after the superclass's fields. It is
 * compared and hashed on the filter and the name, and dispatched to an ItemVisitor through accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedReference2 extends AbstractDtcMessage {
	DtcFilter value;
	String name;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		NamedReference2 other = (NamedReference2) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		// The name comes before the nested DtcFilter in the stream, so these two reads must stay
		// in this order.
		value = reader.readObject(DtcFilter.class);
		reader.popStack();
	}

	/**
	 * Double dispatch picks the visitor's NamedReference2 overload, and its result is returned
	 * unchanged.
	 */
	@Override
	public <T> T accept(final ItemVisitor<T> support) {
		return support.visit(this);
	}
}
