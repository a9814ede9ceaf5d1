/*
 * Entity read field by field from a NodeReader, with equals and hashCode over its eight own
 * fields: three integers, a code map, two ParameterSets, a list of them and a flag. Fields read by
 * super.serialize take no part in equality.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

public class DtcClearData extends AbstractEntity {

	private Integer offset;
	Integer length;
	Integer count;
	Map<String, CodedValue2> codes;
	ParameterSet primary;
	ParameterSet secondary;
	List<ParameterSet> items;
	boolean enabled;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result + ((primary == null) ? 0 : primary.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
		result = prime * result + ((offset == null) ? 0 : offset.hashCode());
		result = prime * result + ((length == null) ? 0 : length.hashCode());
		result = prime * result + ((codes == null) ? 0 : codes.hashCode());
		result = prime * result + ((count == null) ? 0 : count.hashCode());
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
		// Exact class comparison means subclass instances never compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// A null field equals only a null field; non-null map and list fields compare by content
		// through their own equals.
		DtcClearData other = (DtcClearData) obj;
		if (items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!items.equals(other.items)) {
			return false;
		}
		if (primary == null) {
			if (other.primary != null) {
				return false;
			}
		} else if (!primary.equals(other.primary)) {
			return false;
		}
		if (enabled != other.enabled) {
			return false;
		}
		if (secondary == null) {
			if (other.secondary != null) {
				return false;
			}
		} else if (!secondary.equals(other.secondary)) {
			return false;
		}
		if (offset == null) {
			if (other.offset != null) {
				return false;
			}
		} else if (!offset.equals(other.offset)) {
			return false;
		}
		if (length == null) {
			if (other.length != null) {
				return false;
			}
		} else if (!length.equals(other.length)) {
			return false;
		}
		if (codes == null) {
			if (other.codes != null) {
				return false;
			}
		} else if (!codes.equals(other.codes)) {
			return false;
		}
		if (count == null) {
			if (other.count != null) {
				return false;
			}
		} else if (!count.equals(other.count)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();

		super.serialize(reader);
		primary = reader.readObject(ParameterSet.class);
		count = reader.readInt();
		codes = reader.readStringKeyMap(CodedValue2.class);
		items = reader.readObjectList(ParameterSet.class);
		secondary = reader.readObject(ParameterSet.class);
		offset = reader.readInt();
		length = reader.readInt();
		enabled = reader.readBoolean();

		reader.popStack();
	}

}
