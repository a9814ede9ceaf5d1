/*
 * Reads one PID record field by field from a NodeReader and compares records by value. serialize
 * fills all fourteen fields in stored order, taking the formula data, switch options and
 * supported-value entries as nested objects and lists. hashCode and equals cover the same fourteen
 * fields, so two records read from equal data compare equal. Fields held by ReadableRecord take no
 * part in either method.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Objects;

/**
 * One PID of the generic OBD II database (obd2_pidlist): its number (the request byte), names and
 * text number, its kind (label: "formel", "switch" or "support"), where its value sits in the
 * answer (offset after the two header bytes, precision bytes long, sortKey as the bit position),
 * the support variable that must be reported before it is read (ktsText), and the formulas,
 * switch values or supported values that turn the raw value into text.
 */
public class DdoPidDescription extends ReadableRecord {

	/**
	 * All fields are boxed and assigned straight from the reader, so a null from the reader stays
	 * null here rather than becoming 0 or false.
	 */
	Integer number;
	String name;
	String longName;
	Long ktsTextNo;
	String label;
	Integer offset;
	Integer precision;
	Integer sortKey;
	Boolean enabled;
	String ktsText;
	PidFormulaData formulaData;
	PidFormulaData altFormulaData;
	List<DdoSwitchData> options;
	List<DdoSupportedValue> entries;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The reads follow the stored layout: number, name, longName, ktsTextNo, label, offset,
		// precision, sortKey, enabled, ktsText, formulaData, altFormulaData, options, entries.
		reader.pushStack();
		// The base record fields come first in the stream, so super.serialize must run before the
		// PID's own reads, or every later field would be filled from the wrong position.
		super.serialize(reader);
		number = reader.readInt();
		name = reader.readString();
		longName = reader.readString();
		ktsTextNo = reader.readLong();
		label = reader.readString();
		offset = reader.readInt();
		precision = reader.readInt();
		sortKey = reader.readInt();
		enabled = reader.readBoolean();
		ktsText = reader.readString();
		formulaData = reader.readObject(PidFormulaData.class);
		altFormulaData = reader.readObject(PidFormulaData.class);
		options = reader.readObjectList(DdoSwitchData.class);
		entries = reader.readObjectList(DdoSupportedValue.class);
		reader.popStack();
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, which keeps equal records in the same hash bucket.
		return Objects.hash(number, name, longName, ktsTextNo, label, offset, precision, sortKey, enabled,
				ktsText, formulaData, altFormulaData, options, entries);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DdoPidDescription other = (DdoPidDescription) obj;
		return Objects.equals(number, other.number) && Objects.equals(name, other.name)
				&& Objects.equals(longName, other.longName) && Objects.equals(ktsTextNo, other.ktsTextNo)
				&& Objects.equals(label, other.label) && Objects.equals(offset, other.offset)
				&& Objects.equals(precision, other.precision) && Objects.equals(sortKey, other.sortKey)
				&& Objects.equals(enabled, other.enabled) && Objects.equals(ktsText, other.ktsText)
				&& Objects.equals(formulaData, other.formulaData)
				&& Objects.equals(altFormulaData, other.altFormulaData) && Objects.equals(options, other.options)
				&& Objects.equals(entries, other.entries);
	}

	@Override
	public String toString() {
		// Prints only number, name and label, so two records that print alike can still differ in
		// equals.
		return "DDOPidDescription [number=" + number + ", name=" + name + ", label=" + label + "]";
	}
}
