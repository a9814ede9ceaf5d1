/*
 * Static helper that turns a raw Number or String into a BigDecimal and returns null for anything
 * it cannot read.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;

final class BigDecimalConverter {
	
	private static Logger log = LoggerFactory.getLogger(BigDecimalConverter.class);

	private BigDecimalConverter() {

	}

	public static BigDecimal toBigDecimal(Object raw) {
		BigDecimal cr;
		if (raw instanceof Number) {
			cr = BigDecimalUtils.toBigDecimal((Number) raw);
		} else if (raw instanceof String) {
			// A string is read as hexadecimal only if the decimal parse throws
			// NumberFormatException; a hex parse of "ff" gives 255.
			try {
				cr = BigDecimalUtils.toBigDecimal(BigDecimalUtils.parseDecimal((String) raw));
			} catch (NumberFormatException e) {
				// try hex fmt
				try {
					cr = new BigDecimal(Long.parseLong((String) raw, 16));
				} catch (NumberFormatException e1) {
					cr = null; // garbage , not integer fmt
				}
			}
		} else {
			// Null and every non-Number, non-String type end here and yield null.
			log.trace("Unknown raw value type: {}", raw);
			cr = null;
		}
		return cr;

	}

	public static BigDecimal toBigDecimal(Number raw) {
		return BigDecimalUtils.toBigDecimal(raw);
	}
}
