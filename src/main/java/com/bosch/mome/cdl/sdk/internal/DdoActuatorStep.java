package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A step of an actuation process.
 */
public class DdoActuatorStep extends StringValue3 {

	Integer startEventId;
	private List<SequenceEntry> sequence;
	String statusText;

	/**
	 * Reads the record from the given reader.
	 *
	 * @param reader the data read data source
	 * @throws ReadException if the content of the data store does not match the format expected by the implementation
	 */
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Read order is superclass fields, startEventId, the SequenceEntry list, then statusText.
		// This order is the stored layout.
		reader.pushStack();
		super.serialize(reader);
		startEventId = reader.readInt();
		sequence = reader.readObjectList(SequenceEntry.class);
		statusText = reader.readString();
		reader.popStack();
	}

	@Override
	public String toString() {
		// The text shows only this class's fields, not the inherited state.
		return "DDOActuatorStep [startEventID=" + startEventId + ", sequence=" + sequence + ", statusText=" + statusText + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeded with the superclass hash, so it stays consistent with equals, which checks
		// super.equals first. The list hash depends on element order.
		int result = super.hashCode();
		result = prime * result + ((sequence == null) ? 0 : sequence.hashCode());
		result = prime * result + ((startEventId == null) ? 0 : startEventId.hashCode());
		result = prime * result + ((statusText == null) ? 0 : statusText.hashCode());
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
		DdoActuatorStep other = (DdoActuatorStep) obj;
		// Lists are equal only when they hold equal SequenceEntry elements in the same order.
		if (sequence == null) {
			if (other.sequence != null)
				return false;
		} else if (!sequence.equals(other.sequence))
			return false;
		if (startEventId == null) {
			if (other.startEventId != null)
				return false;
		} else if (!startEventId.equals(other.startEventId))
			return false;
		if (statusText == null) {
			if (other.statusText != null)
				return false;
		} else if (!statusText.equals(other.statusText))
			return false;
		return true;
	}
}
