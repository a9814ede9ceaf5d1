/*
 * One visit overload per node class, chosen at compile time from the static type of this in each
 * node's accept. Adding a node kind needs a new overload here and in every implementation.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Visits the nodes of a stored boolean condition; each node hands itself to the visit for its kind.
 */
public interface Visitor<T> {

    T visit(BooleanValue2 node);

    T visit(DtcFilterPair node);

    T visit(NodePair2 node);

    T visit(PairValue node);

    T visit(RefReferenceNode node);

    T visit(TaskPair node);

    T visit(ValuePair2 node);

    T visit(KeyedVisitable node);

    T visit(Node2 node);

    T visit(OrderedReferencePair node);

    T visit(RangeRecord node);

    T visit(ValueHolder node);

    T visit(VisitableM node);
}
