/*
 * A ChildTemplateGroup always built with Integer 0 as its second argument and a template that may
 * be null.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ZeroIntegerString extends ChildTemplateGroup {

	public ZeroIntegerString() {
		super(null, Integer.valueOf(0));
	}

	public ZeroIntegerString(String template) {
		super(template, Integer.valueOf(0));
	}
}
