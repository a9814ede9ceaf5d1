package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored item node holding a DTC statement (DDO class 72). Only the base item fields are read;
 * the visitor dispatches to its ExpressionPair case.
 */
public class ExpressionPair extends AbstractDtcMessage {

	@Override
	public <T> T accept(ItemVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
