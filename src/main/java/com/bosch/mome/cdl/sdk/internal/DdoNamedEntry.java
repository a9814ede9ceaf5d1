package com.bosch.mome.cdl.sdk.internal;

/**
 * Equality and hash use only serviceId and description. Inherited state is ignored, although
 * serialize reads it.
 */
public class DdoNamedEntry extends AbstractEntity {

	String serviceId;
	String description;

	/**
	 * Reads the record from the given reader.
	 *
	 * @param reader the data read data source
	 * @throws ReadException if the content of the data store does not match the format expected by the implementation
	 */
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The superclass fields are read first, then serviceId, then description. This order is
		// the stored layout.
		reader.pushStack();
		super.serialize(reader);
		serviceId = reader.readString();
		description = reader.readString();
		reader.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from 1 rather than super.hashCode, which matches equals not consulting the
		// superclass.
		int result = 1;
		result = prime * result + (description == null ? 0 : description.hashCode());
		result = prime * result + (serviceId == null ? 0 : serviceId.hashCode());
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
		DdoNamedEntry other = (DdoNamedEntry) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (serviceId == null) {
			if (other.serviceId != null)
				return false;
		} else if (!serviceId.equals(other.serviceId))
			return false;
		return true;
	}

}
