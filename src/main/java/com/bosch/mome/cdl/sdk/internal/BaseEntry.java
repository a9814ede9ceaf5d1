/*
 * getChildren and getItems both return the inherited children list itself, so a change through
 * either one is seen by both.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A parameter that holds child parameters, the base of the loop parameters: the loop's children
 * are decoded once a record.
 */
public abstract class BaseEntry extends CompositeParameter {

	public BaseEntry() {
	}

	public List<IntegerValue> getChildren() {
		return children;
	}

	public List<IntegerValue> getItems() {
		return children;
	}
}
