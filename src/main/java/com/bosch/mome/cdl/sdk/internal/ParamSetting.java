/*
 * Holds a threshold, a label and an enabled flag; a null enabled becomes false, while the other
 * fields keep nulls.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ParamSetting {
	final Integer threshold;
	final String label;
	final Boolean enabled;
	
	public ParamSetting(final Integer threshold, final String label, final Boolean enabled) {
		this.threshold = threshold;
		this.label = label;
		this.enabled = null != enabled ? enabled : Boolean.FALSE;
	}
}
