/*
 * A serializable request description: bus interface configs, label, name, hint, one payload, a
 * list of payloads and a timeout. serialize fills these from a NodeReader after the inherited
 * fields, in an order different from the declarations. equals and hashCode compare byte arrays by
 * content, including each array in payloads.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;
import java.util.List;

public class DiagnosticRequest extends ToggleBase {

	List<BusInterfaceConfig> parts;
	byte[] payload = null;
	String hint;
	String label;
	String name;
	List<byte[]> payloads;

	/**
	 * Starts at 30000 ms, but serialize replaces it with whatever readLong returns.
	 */
	Long timeoutMillis = 30000L;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((parts == null) ? 0 : parts.hashCode());
		result = prime * result + Arrays.hashCode(payload);
		result = prime * result + ((hint == null) ? 0 : hint.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// A List of byte arrays would hash each array by identity, so the list is turned into an
		// array and hashed deeply, matching deepEquals in equals.
		result = prime * result + ((payloads == null) ? 0 : Arrays.deepHashCode(payloads.toArray()));
		result = prime * result + ((timeoutMillis == null) ? 0 : timeoutMillis.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DiagnosticRequest other = (DiagnosticRequest) obj;
		if (parts == null) {
			if (other.parts != null) {
				return false;
			}
		} else if (!parts.equals(other.parts)) {
			return false;
		}
		if (!Arrays.equals(payload, other.payload)) {
			return false;
		}
		if (hint == null) {
			if (other.hint != null) {
				return false;
			}
		} else if (!hint.equals(other.hint)) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (payloads == null) {
			if (other.payloads != null) {
				return false;
			}
		} else if (other.payloads == null || !Arrays.deepEquals(payloads.toArray(), other.payloads.toArray())) {
			return false;
		}
		if (timeoutMillis == null) {
			if (other.timeoutMillis != null) {
				return false;
			}
		} else if (!timeoutMillis.equals(other.timeoutMillis)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Order: parts, label, name, payloads, hint, payload, timeout. It must match the stream,
		// not the field declarations.
		parts = reader.readObjectList(BusInterfaceConfig.class);
		label = reader.readString();
		name = reader.readString();
		payloads = reader.readBytesList();
		hint = reader.readString();
		payload = reader.readBytes();
		timeoutMillis = reader.readLong();
		reader.popStack();
	}

}
