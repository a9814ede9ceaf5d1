/*
 * Reads six formula settings after the fields of ReadableRecord, in a fixed stream order. Equality
 * and hashing cover all six, while toString prints only formula, sprintf and unit.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

/**
 * How a PID's raw value x becomes its display value: the formula (with s for the value of the PID
 * named by useScalingPid), whether x is signed, the printf pattern, and the unit with its text
 * number.
 */
public class PidFormulaData extends ReadableRecord {

	String formula;
	/**
	 * A wrapper, not a primitive: null means the writer stored no flag, which is distinct from
	 * false.
	 */
	Boolean signed;
	String useScalingPid;
	String sprintf;
	String unit;
	/**
	 * Null when no text number was stored.
	 */
	Long unitKtsTextNo;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: formula, signed, useScalingPid, sprintf, unit, unitKtsTextNo.
		reader.pushStack();
		super.serialize(reader);
		// Changing the order of these reads would put values in the wrong fields, since each read
		// takes the next stored field.
		formula = reader.readString();
		signed = reader.readBoolean();
		useScalingPid = reader.readString();
		sprintf = reader.readString();
		unit = reader.readString();
		unitKtsTextNo = reader.readLong();
		reader.popStack();
	}

	@Override
	public int hashCode() {
		// Fields of ReadableRecord take no part in hashCode or equals.
		return Objects.hash(formula, signed, useScalingPid, sprintf, unit, unitKtsTextNo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PidFormulaData other = (PidFormulaData) obj;
		return Objects.equals(formula, other.formula) && Objects.equals(signed, other.signed)
				&& Objects.equals(useScalingPid, other.useScalingPid) && Objects.equals(sprintf, other.sprintf)
				&& Objects.equals(unit, other.unit) && Objects.equals(unitKtsTextNo, other.unitKtsTextNo);
	}

	@Override
	public String toString() {
		return "PidFormulaData [formula=" + formula + ", sprintf=" + sprintf + ", unit=" + unit + "]";
	}
}
