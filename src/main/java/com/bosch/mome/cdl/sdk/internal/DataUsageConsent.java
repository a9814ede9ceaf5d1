/*
 * Entity recording a consent identifier and a usage purpose, both read from a NodeReader. Two
 * consents are equal only when both values match.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DataUsageConsent extends AbstractEntity {
	public enum UsagePurpose {
		NOT_SPECIFIED, REVERSE_ENGINEERING, DATA_PURCHASE
	}

	private String identifier;
	/**
	 * Starts as NOT_SPECIFIED and keeps that value until serialize replaces it with the decoded
	 * enum.
	 */
	private UsagePurpose usage = UsagePurpose.NOT_SPECIFIED;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((identifier == null) ? 0 : identifier.hashCode());
		return prime * result + ((usage == null) ? 0 : usage.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DataUsageConsent other = (DataUsageConsent) obj;
		if (identifier == null) {
			if (other.identifier != null) {
				return false;
			}
		} else if (!identifier.equals(other.identifier)) {
			return false;
		}
		if (usage != other.usage) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader deserializer) throws ReadException {
		deserializer.pushStack();
        super.serialize(deserializer);
        // Usage is read before identifier, the reverse of the field declaration order; the encoded
        // data sets this order, not the declarations.
        usage = deserializer.readEnum(UsagePurpose.class);
        identifier = deserializer.readString();
        deserializer.popStack();

	}
}
