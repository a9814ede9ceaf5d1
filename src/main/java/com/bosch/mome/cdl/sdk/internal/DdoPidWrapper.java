/*
 * An item that adds no fields of its own and only routes visitors to their DdoPidWrapper overload.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored item node wrapping a PID (DDO class 74). Only the base item fields are read; the
 * visitor dispatches to its DdoPidWrapper case.
 */
public class DdoPidWrapper extends AbstractDtcMessage {

	@Override
	public <T> T accept(ItemVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
