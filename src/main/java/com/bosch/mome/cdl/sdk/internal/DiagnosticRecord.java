/*
 * Holds a label, a DtcRequestParams object and a timestamp, which serialize fills from a
 * NodeReader after the AbstractEntity fields; instances compare by those three values.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DiagnosticRecord extends AbstractEntity {

	/**
	 * Stays null until serialize assigns it; equals and hashCode treat null as a value of its own.
	 */
	String label = null;

	DtcRequestParams info;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Reads inside one pushStack/popStack pair in a fixed order: parent fields, label, info,
		// then timestamp, and the stream must hold them in that order. If a read throws, popStack
		// is not reached.
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		info = reader.readObject(DtcRequestParams.class);
		timestamp = reader.readLong();
		reader.popStack();
	}

	Long timestamp = null;

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((timestamp == null) ? 0 : timestamp.hashCode());
		result = prime * result + ((info == null) ? 0 : info.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		DiagnosticRecord other = (DiagnosticRecord) obj;
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (timestamp == null) {
			if (other.timestamp != null) {
				return false;
			}
		} else if (!timestamp.equals(other.timestamp)) {
			return false;
		}
		if (info == null) {
			if (other.info != null) {
				return false;
			}
		} else if (!info.equals(other.info)) {
			return false;
		}
		return true;
	}
}
