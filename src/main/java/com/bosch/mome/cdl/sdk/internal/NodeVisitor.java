/*
 * Gives each expression node kind its own visit overload. Node classes dispatch by calling
 * visitor.visit(this) from accept, and overload resolution picks the method by static type.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Visits the nodes of a stored expression tree; each node hands itself to the visit for its kind.
 */
public interface NodeVisitor<T> {

    /**
     * A new node kind needs an overload here and in every implementation.
     */
    T visit(BinaryExpression node);

    T visit(CompositeNode node);

    T visit(DualRefPayload node);

    T visit(FieldPair node);

    T visit(NodePairRecord node);

    T visit(ObjectHolder node);

    T visit(PairRefPayload node);

    T visit(ReferenceValue node);

    T visit(SingleFieldRecord node);

    T visit(SingleRefPayload node);

    T visit(StringLiteralTerm node);

    T visit(StringPayload node);

    T visit(TwoOperandNode node);

    T visit(TypedPair node);

    T visit(ValuePair node);

    T visit(DivideNode node);

    T visit(NumericCopyNode node);

    T visit(NumericValueNode node);
}
