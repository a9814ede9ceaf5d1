/*
 * Visitor over item node types: one visit overload per node kind, each returning T, which
 * Visitable.accept dispatches to.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ItemVisitor<T> {
	T visit(DdoPidWrapper ddoPidWrapper);

	T visit(NamedReference namedReference);

	T visit(NestedDtcMessage itemNode);
	

	T visit(IntegerWrapper integerWrapper);

	T visit(AbstractDtcMessage absTicketMessage);

	T visit(ObjectReferenceNode objectreferenceNode);

	T visit(ChainedReference chainedReference);

	T visit(ValueWrapper valueWrapper);

	T visit(StringValueWrapper stringValueWrapper);
	
	T visit(ExpressionPair dtcStatement);
	
	
}
