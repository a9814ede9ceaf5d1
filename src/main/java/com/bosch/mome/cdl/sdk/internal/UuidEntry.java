/*
 * String value paired with a UUID. The UUID is read after the inherited fields and counts in both
 * equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.UUID;

/**
 * Extension of StringValue3 holding a UUID
 */
public class UuidEntry extends StringValue3 {

    /* uuid of mapped entry */
    UUID uuid;


    public UuidEntry(String value, UUID uuid) {
        super(value);
        this.uuid = uuid;
    }

    /**
     * Leaves uuid null until serialize fills it.
     */
    public UuidEntry() {
    }

    @Override
    public void serialize(NodeReader deserializer) throws ReadException {
        deserializer.pushStack();
        super.serialize(deserializer);
        this.uuid = deserializer.readUuid();
        deserializer.popStack();
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited fields are checked first, so two entries with equal text but different UUIDs
		// are unequal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		UuidEntry other = (UuidEntry) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

}
