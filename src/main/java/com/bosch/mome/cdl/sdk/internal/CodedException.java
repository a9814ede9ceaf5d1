/*
 * Named group of coded elements built on ChildTemplateGroup, always passing 0 as its second value;
 * the no-argument form leaves the name null.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A service's positive-response layout: a named group of coded elements, like the request
 * (DefaultPayload) and negative-response (ZeroIntegerString) groups beside it.
 */
public class CodedException extends ChildTemplateGroup {

	public CodedException() {
		super(null, Integer.valueOf(0));
	}

	public CodedException(String name) {
		super(name, Integer.valueOf(0));
	}
}
