package com.bosch.mome.cdl.sdk.internal;

/**
 * 
 * <p>Builds the UniqueResponseId configuration table from read parameters.</p>
 */
public final class UridConfigParser {

	/**
	 * Returns null when the read parameters hold no lists.
	 */
	public static UniqueResponseIdConfigurationTable parseUridConfig(ReadParams readParams) {
		UniqueResponseIdConfigurationTable uridConfigTable = null;
		// Returns null if the params, ref or lists are null; an empty list gives an empty table.
		if (readParams != null && readParams.ref != null && readParams.ref.groups != null) {
			uridConfigTable = new UniqueResponseIdConfigurationTable();
			for (IndexedList indexedList : readParams.ref.groups) {
				int index = indexedList.index;
				ComParamList comParams = ComParamConverter.fromComParamList(indexedList.entries);
				UniqueResponseIdTable uridTable = new UniqueResponseIdTable(index, comParams);
				// Tables are keyed by id, so a later list with the same id replaces the earlier
				// one.
				uridConfigTable.uridConfigurations.put(uridTable.id, uridTable);
			}

		}
		return uridConfigTable;
	}
}
