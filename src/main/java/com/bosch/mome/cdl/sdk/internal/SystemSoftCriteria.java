/*
 * Reads a system-value criterion from a NodeReader and compares criteria by value over all four
 * fields, with hashCode using the same fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A system value that feeds an identification: which value (systemSoftName), the ranges of it
 * that are kept, the value used in demo mode, and the ident name it is stored under.
 */
public class SystemSoftCriteria extends AbstractEntity {

	/**
	 * VIN is the only system value that can be named.
	 */
	public enum SystemSoftName {
		VIN
	}

	SystemSoftName systemSoftName;
	List<SystemSoftIndexes> softIndexList = new ArrayList<SystemSoftIndexes>();
	String demoModeVal;
	String identName;

	@Override
	public int hashCode() {
		return Objects.hash(systemSoftName, softIndexList, demoModeVal, identName);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SystemSoftCriteria other = (SystemSoftCriteria) obj;
		// Enum constants are compared by identity; a null name equals only another null name.
		return systemSoftName == other.systemSoftName && Objects.equals(softIndexList, other.softIndexList)
				&& Objects.equals(demoModeVal, other.demoModeVal) && Objects.equals(identName, other.identName);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: systemSoftName, softIndexList, demoModeVal, identName.
		reader.pushStack();
		super.serialize(reader);
		systemSoftName = reader.readEnum(SystemSoftName.class);
		List<SystemSoftIndexes> ranges = reader.readObjectList(SystemSoftIndexes.class);
		// A missing range list becomes empty, so softIndexList is never null after reading.
		softIndexList = ranges == null ? new ArrayList<SystemSoftIndexes>() : ranges;
		demoModeVal = reader.readString();
		// identName is read last; the stream order must match the order of these calls.
		identName = reader.readString();
		reader.popStack();
	}
}
