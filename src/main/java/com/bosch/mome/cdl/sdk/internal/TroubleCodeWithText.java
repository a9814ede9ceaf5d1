/*
 * Dtc3 built from a code and text, final flag true, plus an index.
 */
package com.bosch.mome.cdl.sdk.internal;

class TroubleCodeWithText extends Dtc3 {
	
	public TroubleCodeWithText(final String code, final String text) {
		super(code, null, null, null, text, true);
	}

	int index;
}
