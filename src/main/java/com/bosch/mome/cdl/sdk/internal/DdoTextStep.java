package com.bosch.mome.cdl.sdk.internal;

public class DdoTextStep extends StringListBase {

	String text;

	public String getText() {
		return text;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Includes the superclass hash, to agree with the super.equals check in equals.
		int result = super.hashCode();
		result = prime * result + (text == null ? 0 : text.hashCode());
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
		DdoTextStep other = (DdoTextStep) obj;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}

	/**
	 * Reads the record from the given reader.
	 *
	 * @param reader the data read data source
	 * @throws ReadException if the content of the data store does not match the format expected by the implementation
	 */
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The superclass fields are read before text. This order is the stored layout.
		reader.pushStack();
		super.serialize(reader);
		text = reader.readString();
		reader.popStack();
	}

}
