/*
 * Reads one identification block from a NodeReader and compares blocks by value across all
 * thirteen of its own fields. serialize maps reader nulls to defaults wherever the field is
 * primitive or a list. After it runs, entries and items are non-null lists, the three flags are
 * false when absent, and count is 0 when absent. detail, the strings and timestamp may remain
 * null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One identification block: the conditions (entries) under which it applies, the value it then
 * writes (detail, when active), whether it stops the identification (isValid: the ECU is to be
 * disconnected), and, for a block that is not complete, the protocol toggle it belongs to (count),
 * the label it sets and the ident it reads: partNumber, the criteria (items) separated by
 * swVersion, then hwVersion, with a pause of timestamp ms afterwards.
 */
public class DiagnosticInfo extends AbstractEntity {

	private String name;
	List<EntryItem> entries = new ArrayList<EntryItem>();
	boolean isActive;
	DetailInfo detail;
	boolean isValid;
	boolean isComplete;
	int count;
	String label;
	String partNumber;
	String swVersion;
	String hwVersion;
	List<DiagnosticRecord> items = new ArrayList<DiagnosticRecord>();
	Long timestamp;

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, entries, isActive, detail, isValid, isComplete, count, label, partNumber,
				swVersion, hwVersion, items, timestamp);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DiagnosticInfo other = (DiagnosticInfo) obj;
		// Primitive fields are compared with == first, and the Objects.equals calls handle null on
		// either side.
		return isActive == other.isActive && isValid == other.isValid && isComplete == other.isComplete
				&& count == other.count && Objects.equals(name, other.name) && Objects.equals(entries, other.entries)
				&& Objects.equals(detail, other.detail) && Objects.equals(label, other.label)
				&& Objects.equals(partNumber, other.partNumber) && Objects.equals(swVersion, other.swVersion)
				&& Objects.equals(hwVersion, other.hwVersion) && Objects.equals(items, other.items)
				&& Objects.equals(timestamp, other.timestamp);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: name, entries, isActive, detail, isValid, isComplete, count, label,
		// partNumber, swVersion, hwVersion, items, timestamp.
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		List<EntryItem> conditions = reader.readObjectList(EntryItem.class);
		entries = conditions == null ? new ArrayList<EntryItem>() : conditions;
		isActive = Boolean.TRUE.equals(reader.readBoolean());
		detail = reader.readObject(DetailInfo.class);
		isValid = Boolean.TRUE.equals(reader.readBoolean());
		isComplete = Boolean.TRUE.equals(reader.readBoolean());
		Integer toggle = reader.readInt();
		// Example: a stored toggle of 2 gives count 2, while no stored value gives 0, the same as
		// an explicit 0, so the two cases cannot be told apart afterwards.
		count = toggle == null ? 0 : toggle;
		label = reader.readString();
		partNumber = reader.readString();
		swVersion = reader.readString();
		hwVersion = reader.readString();
		List<DiagnosticRecord> criteria = reader.readObjectList(DiagnosticRecord.class);
		items = criteria == null ? new ArrayList<DiagnosticRecord>() : criteria;
		// timestamp stays boxed, so an absent pause reads as null rather than 0.
		timestamp = reader.readLong();
		reader.popStack();
	}
}
