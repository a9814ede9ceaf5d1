/*
 * Holds one set of com params keyed by short name together with one unique response id
 * configuration table. Equality, hash and text form are all built from these two fields, so two
 * buffers with the same contents compare equal.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

/**
 * <p>
 * API-internal class.
 * This class is instantiated to hold ComParam data.
 * </p>
 */
public class ComParamHandlerBuffer {

	/** Com params keyed by their short name */
	HashMap <String, ComParam> comParams = new HashMap<String, ComParam>();

	/** Unique response id configuration tables */
	UniqueResponseIdConfigurationTable uridConfigurationTable = new UniqueResponseIdConfigurationTable();

	/**
	 * Folds the two field hashes as 31 * (31 + h1) + h2, counting a null field as 0; two empty
	 * fields whose hashes are 0 give 31 * 31 = 961. Both fields are mutable and package-visible,
	 * so the result changes when their contents change.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comParams == null) ? 0 : comParams.hashCode());
		result = prime * result + ((uridConfigurationTable == null) ? 0 : uridConfigurationTable.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain buffer; a
	 * null field equals only a null field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComParamHandlerBuffer other = (ComParamHandlerBuffer) obj;
		if (comParams == null) {
			if (other.comParams != null)
				return false;
		} else if (!comParams.equals(other.comParams))
			return false;
		if (uridConfigurationTable == null) {
			if (other.uridConfigurationTable != null)
				return false;
		} else if (!uridConfigurationTable.equals(other.uridConfigurationTable))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ComParamHandlerBuffer [comParams=" + comParams + ", uridConfigurationTable=" + uridConfigurationTable + "]";
	}
     
}
