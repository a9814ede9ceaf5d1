package com.bosch.mome.cdl.sdk.internal;

/**
 * a {@link ChildTemplateGroup} created from a reference name with a zero value
 */
public class DefaultPair extends ChildTemplateGroup {

	public DefaultPair() {
		
	}

	/**
	 * Creates the group for refName with the value 0.
	 */
	public DefaultPair(String refName) {
		super(refName, Integer.valueOf(0));
	}
}
