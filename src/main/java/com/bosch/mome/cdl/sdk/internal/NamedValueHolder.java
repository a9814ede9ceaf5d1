package com.bosch.mome.cdl.sdk.internal;

/**
 * represents the pair of a key and a {@link ChildContainer}
 */
public class NamedValueHolder {
	/**
	 * Package-private fields set directly, with no constructor and no null checks.
	 */
	String key;
	ChildContainer value;
}
