/*
 * Supplies an identification source that always yields no values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmptyResultProvider implements IdentificationSource {

	/**
	 * One shared unmodifiable list, so callers cannot add to the result.
	 */
	private static final List<IdentificationValue> EMPTY_RESULTS =
			Collections.unmodifiableList(new ArrayList<IdentificationValue>());
	
	@Override
	public List<IdentificationValue> readIdentificationValues() {
		return EMPTY_RESULTS;
	}

}
