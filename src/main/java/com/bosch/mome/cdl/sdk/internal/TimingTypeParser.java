package com.bosch.mome.cdl.sdk.internal;

/**
 * <p>
 * Interprets the timing type label of a timing table.
 * </p>
 */
public final class TimingTypeParser {

	/**
	 * Maps the label "before" or "after" (case-insensitive, trimmed) to the insert position; anything else gives TEMP.
	 */
	public static TimingEntry.InsertPosition parseTimingType(CompositeDataRecord tTable) {
		// TEMP covers a null table, a null label and any unknown label.
		TimingEntry.InsertPosition position = TimingEntry.InsertPosition.TEMP;
		if (tTable != null) {
			String label = tTable.label;
			if (label != null) {
				label = label.toLowerCase().trim();
				if ("before".equals(label))
					position = TimingEntry.InsertPosition.BEFORE;
				else if ("after".equals(label))
					position = TimingEntry.InsertPosition.AFTER;
			}
		}
		return position;
	}

}
