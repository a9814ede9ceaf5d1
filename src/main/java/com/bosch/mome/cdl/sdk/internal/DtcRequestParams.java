/*
 * Parameter set extended with a list of parameter names and a default value, both read from a
 * NodeReader after the parent's fields; equals and hashCode cover the parent plus these two
 * fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class DtcRequestParams extends ParameterSet {
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		// The order is fixed: parent fields, then the name list, then the default string;
		// reordering would misread existing data.
		serializer.pushStack();
		super.serialize(serializer);
		paramNames = serializer.readStringList();
		defaultValue = serializer.readString();
		serializer.popStack();
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((paramNames == null) ? 0 : paramNames.hashCode());
		result = prime * result + ((defaultValue == null) ? 0 : defaultValue.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ( !super.equals(obj)) {
			return false;
		}
		// Subclass instances never compare equal here, because the classes must match exactly.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DtcRequestParams other = (DtcRequestParams) obj;
		if (paramNames == null) {
			if (other.paramNames != null) {
				return false;
			}
		}
		else if ( !paramNames.equals(other.paramNames)) {
			return false;
		}
		if (defaultValue == null) {
			if (other.defaultValue != null) {
				return false;
			}
		}
		else if ( !defaultValue.equals(other.defaultValue)) {
			return false;
		}
		return true;
	}
	List<String> paramNames = null;
	private String defaultValue = null;

}
