/*
 * Wraps a RangeBounds whose lower bound prints as the status line and whose upper bound prints as
 * the info text.
 */
package com.bosch.mome.cdl.sdk.internal;

public class Hint {
	RangeBounds content;

	public Hint(RangeBounds content) {
		this.content = content;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("HINT [ status line:").append(content.getLowerBound()).append("info text:").append(content.getUpperBound())
				.append("] ");
		return sb.toString();
	}
}
