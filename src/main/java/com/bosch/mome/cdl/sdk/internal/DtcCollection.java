/*
 * Reads a variant's parameter sets and comparam sets from a NodeReader as two object lists, and
 * compares collections by those lists alone. Both lists start empty and are never left null. A
 * collection that is built but not yet read, or read with no stored lists, therefore behaves as
 * empty.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A variant's stored PDU communication spec (the variant table's protocolInfo): the ECU
 * parameter sets it talks to and its named comparam sets.
 */
public class DtcCollection extends AbstractEntity {

	List<ParameterSet> ecuInfos = new ArrayList<ParameterSet>();
	List<ListRecord> records = new ArrayList<ListRecord>();

	@Override
	public int hashCode() {
		return Objects.hash(ecuInfos, records);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DtcCollection other = (DtcCollection) obj;
		// List equality is ordered, so the same sets in a different order are not equal.
		return Objects.equals(ecuInfos, other.ecuInfos) && Objects.equals(records, other.records);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: ecuInfos, then records. A list the writer did not store stays empty.
		reader.pushStack();
		super.serialize(reader);
		List<ParameterSet> infos = reader.readObjectList(ParameterSet.class);
		ecuInfos = infos == null ? new ArrayList<ParameterSet>() : infos;
		List<ListRecord> sets = reader.readObjectList(ListRecord.class);
		records = sets == null ? new ArrayList<ListRecord>() : sets;
		reader.popStack();
	}
}
