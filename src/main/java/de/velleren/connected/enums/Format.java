/*
 * Turns a double into display text in one of four styles, passing it to the shared string helpers
 * either with a fixed number of decimals or after dropping the fraction.
 */
package de.velleren.connected.enums;

import de.velleren.connected.utils.StringTools;

public enum Format {

	DEFAULT, SHORT, ROUND, FLOOR;

	/**
	 * Convert value according Format parameter
	 * 
	 * @return formatted value
	 */
	public final String formatValue(double value) {

		// DEFAULT keeps two decimals and SHORT keeps one. ROUND and FLOOR first remove the
		// fraction, so 2.5 is passed on as 3 under ROUND and as 2.0 under FLOOR.
		switch (this) {
			case DEFAULT:
				return StringTools.formatFixedDigits(value, 2);
			case SHORT:
				return StringTools.formatFixedDigits(value, 1);
			case ROUND:
				return StringTools.formatNumber(Math.round(value));
			case FLOOR:
				return StringTools.formatNumber(Math.floor(value));
		}
		// Reached only by a constant that has no case above, and every current constant returns
		// before this.
		throw new IllegalStateException("Format class. useFormat() method. Unknown enumaration value: " + toString());
	}
}
