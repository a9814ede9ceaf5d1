/*
 * PayloadElement whose optional constructor argument is stored through setValue.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringValue2 extends PayloadElement {

	public StringValue2() {
	}

	public StringValue2(String value) {
		this();
		setValue(value);
	}
}
