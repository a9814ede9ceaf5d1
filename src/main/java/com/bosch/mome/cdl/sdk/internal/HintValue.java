/*
 * Adapts a hint's status and text to RangeBounds, so code that reads lower and upper bounds can
 * carry them.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * One hint of a function dialog: its status line (the lower bound) and its info text (the upper
 * bound), as Hint prints them.
 */
public class HintValue implements RangeBounds {

	/**
	 * Either value may be null; the constructor checks neither.
	 */
	private final IdentValue status;
	private final IdentValue text;

	public HintValue(IdentValue status, IdentValue text) {
		this.status = status;
		this.text = text;
	}

	@Override
	public IdentValue getUpperBound() {
		return text;
	}

	@Override
	public IdentValue getLowerBound() {
		return status;
	}

	@Override
	public String toString() {
		return "HintValue [status=" + status + ", text=" + text + "]";
	}
}
