/*
 * Double dispatch for item nodes: accept calls the visitor's visit overload for this type and
 * returns whatever that call returns.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored item node that hands itself to an ItemVisitor; the base of the wrapper and reference
 * items. It adds no fields to DtcFilter.
 */
public class AbstractDtcMessage extends DtcFilter implements Visitable {

	@Override
	public <T> T accept(ItemVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
