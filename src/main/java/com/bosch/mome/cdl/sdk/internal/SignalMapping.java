/*
 * Holds three IdentValue objects and a number, all given at construction, and hands the values out
 * by rank.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SignalMapping implements TripleValueSource{
	private IdentValue first;
	private IdentValue second;
	private IdentValue third;
	private Number number;
	
	public SignalMapping(IdentValue value1, IdentValue value2, IdentValue value3, Number code) {
		this.first = value1;
		this.second = value2;
		this.third = value3;
		this.number = code;
	}
	/**
	 * Ranks run opposite to the constructor order: the first argument is the tertiary value and
	 * the third is the primary.
	 */
	@Override
	public IdentValue getTertiaryValue() {
		return first;
	}
	@Override
	public IdentValue getSecondaryValue() {
		return second;
	}
	@Override
	public IdentValue getPrimaryValue() {
		return third;
	}
}
